package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;

/**
 * Moves the flash and requests a redraw each time the flash animator is updated.
 */
class FlashUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final OuterShieldSheet view;

    FlashUpdateListener(OuterShieldSheet view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value runs from 0 to the display width, and a redraw is requested on every update so
        // the flash moves each frame.
        view.flashOffset = (float) animation.getAnimatedValue();
        view.redrawCallback.onRedraw();
    }
}
