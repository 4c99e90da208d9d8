package com.cydalin.privacymaster.appprotect;

import android.support.v4.view.ViewPager;

import com.tormerio.app.analytics.Analytics;

class PlaceLockPageChangeListener implements ViewPager.OnPageChangeListener {

    final PlaceLockActivity activity;
    final ViewPager pager;

    PlaceLockPageChangeListener(PlaceLockActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // We handle page select and come back in this method, and we don't care about other cases. So only handle
        // ViewPager.SCROLL_STATE_IDLE.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling settles on a duplicated edge page, jump without animation to the real
            // page it copies. With C, A, B, C, A: index 4 goes to 1, index 0 goes to 3.
            if (activity.currentPage == activity.wifiProfiles.size() - 1) {
                pager.setCurrentItem(1, false);
            } else if (activity.currentPage == 0) {
                pager.setCurrentItem(activity.wifiProfiles.size() - 2, false);
            }
            Analytics.logEvent("Btn_Switchmode_Clicked");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // We do nothing for this case.
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage must be set here, since onPageScrollStateChanged reads it once scrolling
        // goes idle.
        activity.currentPage = position;
        activity.titlePagerAdapter.setSelectedMode(activity.wifiProfiles.get(position));
        activity.titlePagerAdapter.notifyDataSetChanged();
    }
}
