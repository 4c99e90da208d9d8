/*
 * Relays the shield animator's start and cancel straight to every non-null frame callback but
 * defers the end. It hands the shield a ShieldPhaseEndCallback, which forwards onAnimationEnd when
 * the shield runs it.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;

class ShieldPhaseListener implements Animator.AnimatorListener {

    final BackgroundShieldView view;

    ShieldPhaseListener(BackgroundShieldView view) {
        this.view = view;
    }

    /**
     * A cancel reaches callbacks at once; per Animator, the end notification then follows through
     * the deferred path.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        for (ShieldFrameCallback callback : view.listeners)
            if (callback != null)
                callback.onAnimationCancel();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (ShieldFrameCallback callback : view.listeners)
            if (callback != null)
                callback.onAnimationStart();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Unused
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.shield.addRenderCallback(new ShieldPhaseEndCallback(this));
    }
}
