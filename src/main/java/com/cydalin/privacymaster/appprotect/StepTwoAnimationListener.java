package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.view.animation.Animation;

import com.cydalin.privacymaster.home.AnimationEndAdapter;

/**
 * Same visibility rules as InstructionAnimationListener, applied to step two's hand view.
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
            // On the final step, set hand to invisible.
            activity.fingerImage.setVisibility(View.INVISIBLE);
        } else {
            // Off the final step the hand keeps its visibility, and only the finished animation is
            // detached.
            activity.fingerImage.clearAnimation();
        }
    }
}
