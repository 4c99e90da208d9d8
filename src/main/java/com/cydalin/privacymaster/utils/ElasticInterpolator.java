/*
 * Interpolator for a decaying overshoot: starts at 0 when v is 0, swings around 1 with the given
 * period and settles near 1 as 2^(-10v) shrinks.
 */
package com.cydalin.privacymaster.utils;

import android.view.animation.Interpolator;

class ElasticInterpolator implements Interpolator {
    final LockBaseActivity outer;
    private float period;

    public ElasticInterpolator(LockBaseActivity outer, float period) {
        this.outer = outer;
        this.period = period;
    }

    @Override
    public float getInterpolation(float v) {
        return (float) (Math.pow(2, -10 * v) * Math.sin((v - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
