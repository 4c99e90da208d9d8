package com.cydalin.privacymaster.home;

import android.view.View;

class NoThanksClickListener implements View.OnClickListener {

	final QuestionnaireAlertActivity activity;

	NoThanksClickListener(QuestionnaireAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.tormerio.app.a.e.a("Btn_NoThanks_QuAlert_Clicked");
		// Closes the questionnaire alert through finishWithFade rather than a plain finish.
		activity.finishWithFade();
	}
}
