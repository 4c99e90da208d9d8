/*
 * On end it hands the shield a null render callback. Unlike the hide and phase listeners, no
 * completion action follows the reveal.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the scan light and switches to security level 1 when the animation starts.
 */
class ShieldRevealListener extends AnimatorListenerAdapter {
    final BackgroundShieldView view;

    ShieldRevealListener(BackgroundShieldView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.scanLight.setVisibility(View.VISIBLE);
        view.setSecurityLevel(1);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.shield.addRenderCallback(null);
    }
}
