/*
 * Last stage of the show sequence. It fades in rightContent when CONNECTED, otherwise errorText,
 * over 300 ms. For any state but UNKNOWN it posts message 101 to the window's handler five seconds
 * later.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ShowStateAnimationListener extends AnimatorListenerAdapter
{
    final ShowAnimationListener parent;

    ShowStateAnimationListener(ShowAnimationListener parent)
    {
        super();
        this.parent = parent;
    }

    public void onAnimationEnd(Animator animator)
    {
        View targetView;
        if(parent.activity.connectionState == WifiConnectionState.CONNECTED)
            targetView = parent.activity.rightContent;
        else
            targetView = parent.activity.errorText;
        // Unlike the AlphaAnimation in FadeInEndListener, this property animator changes the
        // view's real alpha, which stays at 1 afterwards.
        Animator stateAlphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", new float[] {
            0.0F, 1.0F
        });
        stateAlphaAnimator.setDuration(300L);
        stateAlphaAnimator.start();
        targetView.setVisibility(View.VISIBLE);
        if(parent.activity.connectionState != WifiConnectionState.UNKNOWN)
            parent.activity.messageHandler.sendEmptyMessageDelayed(101, 5000L);
    }
}
