/*
 * Copies each animated float into the glow's scale. The cast assumes an ofFloat animator, which is
 * how ShieldGlow builds its own.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;

class GlowScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final ShieldGlow glow;

    GlowScaleListener(ShieldGlow parent) {
        this.glow = parent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        glow.setScale((Float) animation.getAnimatedValue());
    }
}
