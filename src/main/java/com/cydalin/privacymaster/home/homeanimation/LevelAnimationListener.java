/*
 * Drives InnerShieldSheet's text-change flash. During the middle of the animation it commits the
 * target level and rebuilds the text. Every update also shrinks and fades the primary text once
 * the animated value passes 0.8.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;

class LevelAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final InnerShieldSheet view;
    final int level;

    LevelAnimationListener(InnerShieldSheet view, int level) {
        this.view = view;
        this.level = level;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animationInstance) {
        float progress = animationInstance.getAnimatedFraction();
        // Several frames can land in this window; repeats are cheap because the text bitmaps are
        // cached.
        if (progress <= 0.55f && progress >= 0.45f) {
            view.level = level;
            view.updateBitmaps();
        }

        float degree = (float) animationInstance.getAnimatedValue();
        if (degree > 0.8) {
            view.primaryPaint.setAlpha((int) (255 - 155 * (degree - 0.8) * 5));
            view.textScale = (float) (1 - (degree - 0.8) * 5);
        } else {
            view.primaryPaint.setAlpha(255);
            view.textScale = 1;
        }
    }
}
