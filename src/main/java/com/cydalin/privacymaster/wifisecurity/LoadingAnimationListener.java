/*
 * Shows the Wi-Fi name and progress logo as its animation starts. When that animation ends, it
 * replaces the logo's background with the wifi_progress drawable and runs it as a frame animation.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.cydalin.privacymaster.R;

class LoadingAnimationListener extends AnimatorListenerAdapter {
    final WifiSecurityMainActivity activity;

    LoadingAnimationListener(WifiSecurityMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.wifiName.setVisibility(View.VISIBLE);
        activity.wifiProgressLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.wifiProgressLogo.setBackgroundResource(R.drawable.wifi_progress);

        // The cast holds only if wifi_progress is a frame animation drawable; getBackground
        // returns the drawable set on the line above.
        AnimationDrawable progressAnimation = (AnimationDrawable) activity.wifiProgressLogo
                .getBackground();
        progressAnimation.start();
    }
}
