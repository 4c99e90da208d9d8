/*
 * Handles the "leave it" button of the new-app lock alert: closes the alert without locking the
 * app, then logs the button's analytics event.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class LockAlertLeaveClickListener implements View.OnClickListener {

    final LockAlertActivity activity;

    LockAlertLeaveClickListener(LockAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeAlert();
        Analytics.logEvent("Btn_LeaveIt_NewAppInstall_Clicked");
    }
}
