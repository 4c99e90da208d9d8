/*
 * Lets a subclass react to one animation event without writing the other two; all three callbacks
 * do nothing by default.
 */
package com.cydalin.privacymaster.home;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods; subclasses override only the callbacks they need.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
