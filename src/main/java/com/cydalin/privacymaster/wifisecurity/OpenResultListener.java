/*
 * When the closing animation ends, this opens the result screen with the recorded scan error as an
 * extra and finishes the scan activity.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.cydalin.privacymaster.R;

class OpenResultListener extends AnimatorListenerAdapter {
    final WifiSecurityMainActivity activity;

    OpenResultListener(WifiSecurityMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.startActivity(new Intent(activity, WifiSecurityResultActivity.class).putExtra
                ("com.cydalin.privacymaster.EXTRA_SCAN_RESULT", activity.scanError).addFlags
                (Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // Replaces the system transition with R.anim.none for both the entering and the exiting
        // screen.
        activity.overridePendingTransition(R.anim.none, R.anim.none);
        activity.finish();
    }
}
