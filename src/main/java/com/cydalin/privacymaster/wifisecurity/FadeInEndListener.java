/*
 * Last stage of the fade-in chain. It picks the status view for the window's connection state and
 * fades it in over 300 ms. Unless the state is UNKNOWN, it also posts message 101 to the window's
 * handler five seconds later.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeInEndListener extends AnimatorListenerAdapter
{
    final FadeInAnimationListener parent;

    FadeInEndListener(FadeInAnimationListener parent)
    {
        super();
        this.parent = parent;
    }

    public void onAnimationEnd(Animator animator)
    {
        View targetView;
        // Only CONNECTED shows rightContent; DISCONNECTED and UNKNOWN both fall through to
        // errorText.
        if(parent.activity.connectionState == WifiConnectionState.CONNECTED)
            targetView = parent.activity.rightContent;
        else
            targetView = parent.activity.errorText;
        Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(300L);
        targetView.startAnimation(alphaAnimation);
        targetView.setVisibility(View.VISIBLE);
        if(parent.activity.connectionState != WifiConnectionState.UNKNOWN)
            parent.activity.messageHandler.sendEmptyMessageDelayed(101, 5000L);
    }
}
