/*
 * ViewPager listener whose only work is in onPageSelected; scroll progress and state changes are
 * ignored.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.support.v4.view.ViewPager;

/**
 * Keeps VideoPreviewActivity's currentIndex and title on the page shown.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoPreviewActivity activity;

    PreviewPageChangeListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex must track the pager, since the delete and unhide runnable acts on the path
        // at that index.
        activity.currentIndex = position;
        activity.showTitleForPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
