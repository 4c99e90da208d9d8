/*
 * Once the preceding animation ends, this reveals the result screen's logo and three text views in
 * one set. The logo scales up from 30% while all four views fade in from transparent.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class ResultAnimationListener extends AnimatorListenerAdapter {
    final WifiSecurityResultActivity activity;

    ResultAnimationListener(WifiSecurityResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The views must be visible for the fades to show, and each alpha animator starts its view
        // at 0 when the set starts.
        activity.rightLogo.setVisibility(View.VISIBLE);
        activity.resultText.setVisibility(View.VISIBLE);
        activity.sharedDeviceText.setVisibility(View.VISIBLE);
        activity.sharedDeviceCounts.setVisibility(View.VISIBLE);

        ObjectAnimator scaleXHintViewAnimator = ObjectAnimator.ofFloat(activity.rightLogo,
                "scaleX", new float[]{0.3F, 1.0F});
        ObjectAnimator scaleYHintViewAnimator = ObjectAnimator.ofFloat(activity.rightLogo,
                "scaleY", new float[]{0.3F, 1.0F});
        ObjectAnimator alphaHintViewAnimator = ObjectAnimator.ofFloat(activity.rightLogo,
                "alpha", new float[]{0.0F, 1.0F});

        ObjectAnimator alphaTextViewAnimator = ObjectAnimator.ofFloat(activity.resultText,
                "alpha", new float[]{0.0F, 1.0F});

        ObjectAnimator alphaSharedDeviceTextViewAnimator = ObjectAnimator.ofFloat(activity
                .sharedDeviceText, "alpha", new float[]{0.0F, 1.0F});

        ObjectAnimator alphaSharedDeviceCountsViewAnimator = ObjectAnimator.ofFloat(activity
                .sharedDeviceCounts, "alpha", new float[]{0.0F, 1.0F});

        AnimatorSet localAnimatorSet = new AnimatorSet();
        // Duration and interpolator set on the AnimatorSet apply to every child, so all six
        // animators share 100 ms and the same ease-in-out curve.
        localAnimatorSet.setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator());
        // playTogether starts all six at once, so the logo grows while the texts fade in.
        localAnimatorSet.playTogether(scaleXHintViewAnimator, scaleYHintViewAnimator,
                alphaTextViewAnimator, alphaHintViewAnimator,
                alphaSharedDeviceTextViewAnimator, alphaSharedDeviceCountsViewAnimator);
        localAnimatorSet.start();
    }
}
