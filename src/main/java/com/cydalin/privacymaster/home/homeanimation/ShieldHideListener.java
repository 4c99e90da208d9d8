package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShieldHideListener extends AnimatorListenerAdapter {
    final BackgroundShieldView view;

    /**
     * Shows the scan light and switches to security level 0 when the animation starts.
     * @param view
     */
    ShieldHideListener(BackgroundShieldView view) {
        this.view = view;
    }

    /**
     * Scan light and level 0 are set at the start, before the first frame of the hide.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        view.scanLight.setVisibility(View.VISIBLE);
        view.setSecurityLevel(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The slide to center waits for the shield to run this render callback instead of starting
        // when the animator ends.
        view.shield.addRenderCallback(new ShieldHideCompleteCallback(this));
    }
}
