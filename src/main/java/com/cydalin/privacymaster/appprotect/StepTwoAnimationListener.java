package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.view.animation.Animation;

import com.cydalin.privacymaster.home.AnimationEndAdapter;

/**
 * Same visibility rules as InstructionAnimationListener, applied to step two's finger view.
 */
class StepTwoAnimationListener extends AnimationEndAdapter {

    final AppCoverInstructionStepTwoActivity activity;

    StepTwoAnimationListener(AppCoverInstructionStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Ensure the hand icon is visible.
        activity.fingerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.animationSupported) {
            // With the tail animating, set the finger to invisible.
            activity.fingerImage.setVisibility(View.INVISIBLE);
        } else {
            // Otherwise the finger keeps its visibility, and only the finished animation is
            // detached.
            activity.fingerImage.clearAnimation();
        }
    }
}
