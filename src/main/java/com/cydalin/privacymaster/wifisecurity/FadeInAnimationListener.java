/*
 * Runs the middle stage of a fade-in sequence on the floating window. When the preceding animator
 * ends, the content bar fades in and widens over 300 ms. When that set ends, FadeInEndListener
 * reveals one status view.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class FadeInAnimationListener extends AnimatorListenerAdapter
{
    final WifiFloatWindow activity;

    FadeInAnimationListener(WifiFloatWindow activity)
    {
        super();
        this.activity = activity;
    }

    public void onAnimationEnd(Animator animator)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        // The three keyframes are spaced evenly over 300 ms, so alpha reaches 1 at 150 ms and then
        // holds.
        Animator contentAlphaAnimator = ObjectAnimator.ofFloat(activity.contentBar, "alpha", new float[] {
            0.0F, 1.0F, 1.0F
        });
        Animator contentHorizontalScaleAnimator = ObjectAnimator.ofFloat(activity.contentBar, "scaleX", new float[] {
            0.5F, 1.0F
        });
        animatorSet.setDuration(300L).playTogether(new Animator[] {
            contentAlphaAnimator, contentHorizontalScaleAnimator
        });
        animatorSet.addListener(new FadeInEndListener(this));
        animatorSet.start();
        activity.contentBar.setVisibility(View.VISIBLE);
        // Both status views start hidden so that the next stage can fade in exactly one of them.
        activity.rightContent.setVisibility(View.INVISIBLE);
        activity.errorText.setVisibility(View.INVISIBLE);
    }
}
