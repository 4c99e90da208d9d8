/*
 * Per-frame listener of the breathing animator. It applies the animated float as alpha to the
 * shield's light and ring renderers, then asks for one redraw.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;

/**
 * Fades the ring and the inner sheet with the breath value (1 to 0.4 and back) and redraws.
 */
class BreathUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final Shield shield;

    BreathUpdateListener(Shield shield) {
        this.shield = shield;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator was built from float values; any other value type throws
        // ClassCastException here.
        float opacity = (Float) animation.getAnimatedValue();
        shield.lightRenderer.setAlpha(opacity);
        shield.ringRenderer.setAlpha(opacity);
        shield.ringRenderer.redrawCallback.onRedraw();
    }
}
