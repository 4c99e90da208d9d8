/*
 * On each frame of the shield animator, commits the pending level during part of the animation. It
 * then passes the fraction, value and level state to every non-null ShieldFrameCallback and asks
 * renderView to redraw.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;

class ShieldFrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BackgroundShieldView view;
    ShieldFrameUpdateListener(BackgroundShieldView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animationInstance) {
        float currentFrame = animationInstance.getAnimatedFraction();
        float progress = (float) animationInstance.getAnimatedValue();

        // switch to the pending level in the middle of the animation
        if (currentFrame <= 0.65f && currentFrame >= 0.5f) {
            view.currentLevel = view.pendingLevel;
        }

        for (ShieldFrameCallback callback : view.listeners)
            if (callback != null) {
                callback.onFrame(currentFrame, progress, view.currentLevel, view.pendingLevel, view.scanning);
            }

        view.renderView.onRedraw();
    }
}
