package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;
import android.view.View;

class ShieldVisibilityUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BackgroundShieldView view;
    final int threshold;

    /**
     * Uses the animated value to hide/unhide the scan light.
     *
     * @param view
     * @param threshold
     */
    ShieldVisibilityUpdateListener(BackgroundShieldView view, int threshold) {
        this.view = view;
        this.threshold = threshold;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animationInstance) {
        // The threshold is an int compared with a float. With a threshold of 1, a progress of 0.5
        // shows the light, while 0 or 1.0 hides it.
        float progress = (float) animationInstance.getAnimatedValue();

        // visible only strictly between 0 and the threshold
        if (progress >= threshold || progress <= 0) {
            view.scanLight.setVisibility(View.INVISIBLE);
        } else {
            view.scanLight.setVisibility(View.VISIBLE);
        }
    }
}
