/*
 * Dialog action that reopens PasswordSetActivity after a cancelled set-up and logs a click event.
 * It reuses the returned intent's extras and trick flag, the retry flag and the original request
 * code.
 */
package com.cydalin.privacymaster.utils;

import android.content.Intent;

import com.tormerio.app.analytics.Analytics;

class ResumePasswordSetRunnable implements Runnable {

    final PasswordGuardActivity activity;
    final Intent intent;
    final boolean retryIfNotSet;
    final int requestCode;

    ResumePasswordSetRunnable(PasswordGuardActivity activity, Intent intent, boolean retryIfNotSet, int requestCode) {
        this.activity = activity;
        this.intent = intent;
        this.retryIfNotSet = retryIfNotSet;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // The flag defaults to false if the returned intent does not carry it.
        boolean isTrickPassword = this.intent.getBooleanExtra("INTENT_EXTRA_IS_TRICK_PASSWORD", false);

        // Because startNewTask is false, the result returns to this activity's onActivityResult,
        // so cancelling again shows the retry dialog again. startPasswordSet overwrites the trick
        // and retry keys in the extras passed to it.
        activity.startPasswordSet(isTrickPassword, retryIfNotSet, false,
                this.intent.getExtras(), this.requestCode);

        Analytics.logEvent("Btn_Draw_Clicked");
    }
}
