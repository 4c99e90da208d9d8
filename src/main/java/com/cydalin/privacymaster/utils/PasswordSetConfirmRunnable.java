/*
 * Dialog action for giving up after PasswordSetActivity returns without a password. It runs the
 * activity's pending onFailure and then onResume, and logs a click event.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.app.analytics.Analytics;

class PasswordSetConfirmRunnable implements Runnable {

    final PasswordGuardActivity activity;

    PasswordSetConfirmRunnable(PasswordGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.onFailure != null) {
            activity.onFailure.run();
        }
        if (activity.onResume != null) {
            activity.onResume.run();
        }

        // All four callbacks are cleared so that none of them fires on a later onResume or result.
        activity.onFailure = null;
        activity.onResume = null;
        activity.onSuccess = null;
        activity.onUnlocked = null;
        Analytics.logEvent("Btn_Sure_Clicked");
    }
}
