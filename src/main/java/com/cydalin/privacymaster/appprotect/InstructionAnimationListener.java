package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.view.animation.Animation;

import com.cydalin.privacymaster.home.AnimationEndAdapter;

/**
 * The finger is shown when each animation starts. Where the tail animates too, the finger is hidden
 * at the end; otherwise only the animation is cleared.
 */
class InstructionAnimationListener extends AnimationEndAdapter {

    // reference of parent
    final AppCoverInstructionActivity activity;

    InstructionAnimationListener(AppCoverInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.fingerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.animationSupported) {
            activity.fingerImage.setVisibility(View.INVISIBLE);
        } else {
            activity.fingerImage.clearAnimation();
        }
    }
}
