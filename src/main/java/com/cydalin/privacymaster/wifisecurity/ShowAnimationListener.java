/*
 * Middle stage of the show sequence. When the preceding animator ends, the content bar fades in
 * and widens from half to full width over 300 ms, and ShowStateAnimationListener then reveals a
 * status view. In the CONNECTED state the logo also fades in alongside.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class ShowAnimationListener extends AnimatorListenerAdapter
{
    final WifiFloatWindow activity;

    ShowAnimationListener(WifiFloatWindow activity)
    {
        super();
        this.activity = activity;
    }

    public void onAnimationEnd(Animator animator)
    {
        Animator contentAlphaAnimator = ObjectAnimator.ofFloat(activity.contentBar, "alpha", new float[] {
            0.0F, 1.0F
        });
        // scaleX grows about the view's pivot, which by default is its centre.
        Animator contentHorizontalScaleAnimator = ObjectAnimator.ofFloat(activity.contentBar, "scaleX", new float[] {
            0.5F, 1.0F
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300L).playTogether(new Animator[] {
            contentAlphaAnimator, contentHorizontalScaleAnimator
        });
        animatorSet.addListener(new ShowStateAnimationListener(this));
        // The logo fade runs on its own animator outside the set, so it neither joins nor delays
        // the state stage that follows the set's end.
        if(activity.connectionState == WifiConnectionState.CONNECTED)
        {
            activity.logoView.setVisibility(View.VISIBLE);
            Animator logoAlphaAnimator = ObjectAnimator.ofFloat(activity.logoView, "alpha", new float[] {
                0.0F, 1.0F
            });
            logoAlphaAnimator.setDuration(300L);
            logoAlphaAnimator.start();
        }
        animatorSet.start();
        activity.contentBar.setVisibility(View.VISIBLE);
    }
}
