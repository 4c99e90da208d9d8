/*
 * Listens to the shield's slide to its resting height. On start it raises onShow on the shield's
 * state listener; on end it asks the outer sheet to flash, and DropEndCallback plays the breath
 * afterwards.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShieldDropListener extends AnimatorListenerAdapter {

    final Shield shield;

    ShieldDropListener(Shield shield) {
        this.shield = shield;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        shield.addRenderCallback(new DropEndCallback(this));
    }

    @Override
    public void onAnimationStart(Animator animation) {
        shield.stateListener.onShow();
    }
}
