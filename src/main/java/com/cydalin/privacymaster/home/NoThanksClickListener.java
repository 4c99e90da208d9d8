/*
 * Handles a declined questionnaire alert: it logs the click first, then closes the screen using
 * the activity's fading finish.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class NoThanksClickListener implements View.OnClickListener {

	final QuestionnaireAlertActivity activity;

	NoThanksClickListener(QuestionnaireAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("Btn_NoThanks_QuAlert_Clicked");
		activity.finishWithFade();
	}
}
