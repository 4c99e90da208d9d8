/*
 * Last step of turning on the trick password from the switch. After the password flow started by
 * TrickGestureSetupRunnable, it enables the feature, shows a toast and logs that the toast was
 * viewed.
 */
package com.cydalin.privacymaster.home;

import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

class ShowGestureSetSuccessRunnable implements Runnable {
    final TrickGestureSetupRunnable parent;

    ShowGestureSetSuccessRunnable(TrickGestureSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.activity.setTrickPasswordEnabled(true);
        Toast.makeText(parent.listener.activity.getApplicationContext(), R.string.set_gesture_success_toast,
                Toast.LENGTH_SHORT).show();
        Analytics.logEvent("Page_Toast_TrickPasswordSet_Viewed");
    }
}
