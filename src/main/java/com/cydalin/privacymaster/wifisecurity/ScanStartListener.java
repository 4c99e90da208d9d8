/*
 * As its animation starts, this makes the scan line and its tail visible and asks the activity to
 * show the scan results, so the list appears alongside the line.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScanStartListener extends AnimatorListenerAdapter {
    final WifiSecurityMainActivity activity;

    ScanStartListener(WifiSecurityMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.scanLine.setVisibility(View.VISIBLE);
        activity.scanTail.setVisibility(View.VISIBLE);
        activity.showScanResults();
    }
}
