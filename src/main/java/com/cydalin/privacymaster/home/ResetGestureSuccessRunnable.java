/*
 * Callback after the trick password is reset from ResetTrickPasswordClickListener. It shows a
 * short success toast and logs that the reset toast was viewed.
 */
package com.cydalin.privacymaster.home;

import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

class ResetGestureSuccessRunnable implements Runnable {
    final ResetTrickPasswordClickListener listener;

    ResetGestureSuccessRunnable(ResetTrickPasswordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity.getApplicationContext(), R.string.reset_gesture_success_toast,
                Toast.LENGTH_SHORT).show();
        Analytics.logEvent("Page_Toast_TrickPasswordReset_Viewed");
    }
}
