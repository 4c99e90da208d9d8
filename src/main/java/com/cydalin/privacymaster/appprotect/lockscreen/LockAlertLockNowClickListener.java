/*
 * Handles the "lock now" button by passing a LockNowRunnable, which locks appName, to the
 * activity's requireUnlock; the other three arguments are null.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class LockAlertLockNowClickListener implements View.OnClickListener {

    final LockAlertActivity activity;
    /**
     * Name that LockNowRunnable passes to applyProtection and to the label lookup.
     */
    final String appName;

    LockAlertLockNowClickListener(LockAlertActivity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public void onClick(View v) {
        activity.requireUnlock(new LockNowRunnable(this), null, null, null);
        // Logged on every click, independent of what requireUnlock later does with the runnable.
        Analytics.logEvent("Btn_LockNow_NewAppInstall_Clicked");
    }
}
