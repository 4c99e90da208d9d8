/*
 * Moves the pager one page back on each tap; ViewPager clamps the index, so a tap on the first
 * page stays there.
 */
package com.cydalin.privacymaster.appprotect;

import android.support.v4.view.ViewPager;
import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    final PlaceLockActivity activity;
    final ViewPager pager;

    PreviousPageClickListener(PlaceLockActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        int index = pager.getCurrentItem();
        pager.setCurrentItem(index - 1);
    }
}
