/*
 * Handles the go button of the questionnaire alert. It logs the click, builds a mailto intent
 * addressed to the FeedbackEmailAddress setting with the app name plus " Feedback" as subject, and
 * opens it through a chooser when some app can take it. The alert closes with a fade in every
 * case.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;

/**
 * "Go" on the questionnaire alert: opens an e-mail to the configured feedback address, like the
 * drawer's feedback item, then closes the alert.
 */
class QuestionnaireOkListener implements View.OnClickListener {

	final QuestionnaireAlertActivity activity;

	QuestionnaireOkListener(QuestionnaireAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("Btn_Go_QuAlert_Clicked");
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", ConfigManager.getString("Application", "FeedbackEmailAddress"), null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Feedback");
		// With no app able to handle mailto, no chooser is started and nothing is reported, but
		// the alert still closes below.
		if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_feedback_email)));
			// Reached only when the chooser was actually started.
			PMApplication.getInstance().onExternalActivityStarted();
		}
		activity.finishWithFade();
	}
}
