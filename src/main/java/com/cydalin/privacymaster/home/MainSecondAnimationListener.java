/*
 * Shield state listener that shows the toolbar and main buttons again when the shield appears;
 * hiding needs no action.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.cydalin.privacymaster.home.homeanimation.ShieldStateListener;

class MainSecondAnimationListener implements ShieldStateListener {
    final MainActivity activity;

    MainSecondAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.mainButtons.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
    }
}
