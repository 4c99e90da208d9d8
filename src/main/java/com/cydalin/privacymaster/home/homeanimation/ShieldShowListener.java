/*
 * Starts a scan when the show animation begins. The scan listener is told first, then the scanning
 * flag that frame callbacks receive is raised, the background animation starts and the shield
 * light stops. End and cancel do nothing.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShieldShowListener extends AnimatorListenerAdapter {
    final BackgroundShieldView view;

    /**
     * Notifies the scan listener and starts scanning when the animation starts.
     * @param view
     */
    ShieldShowListener(BackgroundShieldView view) {
        this.view = view;
    }

    @Override public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.scanListener.onShow();
        view.scanning = true;
        view.backgroundRenderer.startAnimation();
        view.shield.stopLight();
    }
}
