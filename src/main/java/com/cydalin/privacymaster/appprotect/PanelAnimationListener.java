/*
 * Applies the final visibility when the mode menu's show or hide animation ends. The menu becomes
 * VISIBLE or INVISIBLE according to visible. Only the hide case also makes the mask layout
 * invisible. Start and repeat events are ignored.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {

    final InstalledAppsActivity activity;
    final boolean visible;

    PanelAnimationListener(InstalledAppsActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.selectModeMenuLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            activity.selectModeMaskLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
