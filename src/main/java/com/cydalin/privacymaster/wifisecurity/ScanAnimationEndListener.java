/*
 * When the scan animation ends, this starts the scan-line animation and then shows the Wi-Fi name
 * and progress, both through the activity.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScanAnimationEndListener extends AnimatorListenerAdapter {
    final WifiSecurityMainActivity activity;

    ScanAnimationEndListener(WifiSecurityMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.startScanLineAnimation();
        activity.showNameAndProgress();
    }
}
