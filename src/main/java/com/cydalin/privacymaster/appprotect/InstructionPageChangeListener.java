/*
 * Forwards each page selection from the instruction pager to the activity's static
 * updatePageIndicator so the indicator follows the current page. Scroll progress and scroll state
 * changes are ignored.
 */
package com.cydalin.privacymaster.appprotect;

import android.support.v4.view.ViewPager;

class InstructionPageChangeListener implements ViewPager.OnPageChangeListener {

    // reference of parent
    final AppCoverInstructionActivity activity;

    InstructionPageChangeListener(AppCoverInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based index of the page just selected.
        AppCoverInstructionActivity.updatePageIndicator(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
