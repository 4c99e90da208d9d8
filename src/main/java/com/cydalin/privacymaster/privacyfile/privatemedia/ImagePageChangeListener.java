/*
 * Follows which page the image pager shows. Each selected page logs an analytics event, refreshes
 * the title for the new position and stores that position in the activity's currentIndex. The two
 * scroll callbacks do nothing.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePreviewActivity activity;
    ImagePageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each page change is logged. currentIndex tells DeleteImageRunnable which path to act on.
     */
    @Override
    public void onPageSelected(int position) {
        com.tormerio.app.analytics.Analytics.logEvent("Photo_Intruder_Viewed");
        activity.showFileTitle(position);
        activity.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
