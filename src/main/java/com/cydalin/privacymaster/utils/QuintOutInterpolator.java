package com.cydalin.privacymaster.utils;

import android.view.animation.Interpolator;

/**
 * Interpolator for ViewPager when <code>setCurrentItem(item, true)</code> is called.
 */
final class QuintOutInterpolator implements Interpolator {
	public QuintOutInterpolator () {
	}

	/**
	 * f(t) = (t - 1)^5 + 1. Example: f(0.5) = 0.96875.
	 */
	@Override
	public float getInterpolation (float t) {
		return ((t -= 1.0f) * t * t * t * t + 1.0f);
	}
}
