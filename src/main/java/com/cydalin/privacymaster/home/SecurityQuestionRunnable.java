/*
 * Accept action of the security-question prompt that follows a saved PIN. It opens the question
 * screen, finishes this one with RESULT_OK and a fade-out, and logs both the click and the page
 * view.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

class SecurityQuestionRunnable implements Runnable{

	final PasswordSetActivity activity;

	SecurityQuestionRunnable(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, SecurityQuestionActivity.class);
		// Started before finish(), so the question screen opens as this one closes.
		activity.startActivity(intent);
		activity.setResult(PasswordSetActivity.RESULT_OK, activity.getIntent());
		activity.finish();
		activity.overridePendingTransition(0, R.anim.fade_out_long);
		Analytics.logEvent("Btn_Set_SecurityQuestionAlert_Clicked");
		Analytics.logEvent("Page_SecurityQuestion_Viewed");
	}
}
