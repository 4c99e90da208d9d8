/*
 * When the previous animation ends, this shows the Wi-Fi logo and starts the reveal set passed to
 * the constructor.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

class RevealAnimationEndListener extends AnimatorListenerAdapter {
    final WifiSecurityMainActivity activity;
    final AnimatorSet revealSet;

    RevealAnimationEndListener(WifiSecurityMainActivity activity, AnimatorSet set) {
        this.activity = activity;
        revealSet = set;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.wifiLogo.setVisibility(View.VISIBLE);
        // The 600 ms set on the AnimatorSet applies to each of its children before it starts.
        revealSet.setDuration(600).start();
    }
}
