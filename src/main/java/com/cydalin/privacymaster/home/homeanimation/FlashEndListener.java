/*
 * Reports the end of OuterShieldSheet's flash animator to an optional CompletionCallback and
 * ignores start, cancel and repeat. Animator reports an end after a cancel too, so a cancelled
 * flash still reaches the callback.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;

class FlashEndListener implements Animator.AnimatorListener {
    final OuterShieldSheet view;
    final CompletionCallback callback;

    /**
     * Notify callback when flash animator ends.
     */
    FlashEndListener(OuterShieldSheet view, CompletionCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
