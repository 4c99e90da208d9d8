/*
 * Raises onHide on the shield's state listener when the breathing animation ends; that listener
 * must already be set or the call throws.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShieldEndListener extends AnimatorListenerAdapter {

    final Shield shield;

    ShieldEndListener(Shield shield) {
        this.shield = shield;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        shield.stateListener.onHide();
    }
}
