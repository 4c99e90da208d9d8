/*
 * Reacts to page changes in the adding activity's ViewPager. It notifies the activity only when
 * the page differs from activity.tabIndex, marks the tab at tabIndex as read, selects the new tab,
 * and shows the keyboard for page 2 only.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.support.v4.view.ViewPager;

class AddingPageChangeListener implements ViewPager.OnPageChangeListener {

    final BookmarkAddingActivity activity;

    AddingPageChangeListener(BookmarkAddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != activity.tabIndex) {
            activity.notifyTabSelected(position);
        }

        // Runs before selectTab, so it uses whatever tabIndex held before the new tab was
        // selected.
        activity.markTabRead(activity.tabIndex);
        activity.selectTab(position);
        if (position == 2) {
            activity.toggleKeyboard(true);
        } else {
            activity.toggleKeyboard(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }
}
