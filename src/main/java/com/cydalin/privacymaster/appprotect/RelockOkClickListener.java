/*
 * Handles the OK button of the relock explanation alert. It dismisses the alert through the
 * activity first, then logs the tap.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class RelockOkClickListener implements View.OnClickListener {

    final UnlockSuccessAlertActivity activity;

    RelockOkClickListener(UnlockSuccessAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAlert();
        Analytics.logEvent("Button_OK_Alert_RelockExplanation_Clicked");
    }
}
