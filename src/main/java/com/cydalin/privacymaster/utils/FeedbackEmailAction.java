/*
 * Dialog button action that opens an email chooser addressed to the configured feedback address,
 * with the app name plus Feedback as the subject. The chooser starts only if some activity
 * resolves the mailto intent, after which the application is notified of the external launch; the
 * analytics event is logged either way.
 */
package com.cydalin.privacymaster.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;

class FeedbackEmailAction implements Runnable {
	
	final RateAlertController rateController;
	final PasswordGuardActivity activity;
	
	FeedbackEmailAction(RateAlertController rateController, PasswordGuardActivity activity) {
		this.rateController = rateController;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		String emailaddress = ConfigManager.getString("Application", "FeedbackEmailAddress");
		// ACTION_SENDTO with a mailto URI limits resolution to apps that handle email.
		Intent i = new	Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailaddress, null));
		i.putExtra(Intent.EXTRA_SUBJECT,  activity.getResources().getString(R.string.app_name)+" Feedback");
		ComponentName appEmailActivityName = i.resolveActivity(activity.getPackageManager());
		if (appEmailActivityName!=null) {
			Logger.log("RateAlertController", "Send feedback email: " + appEmailActivityName);
			activity.startActivity(Intent.createChooser(i, activity.getResources().getString(R.string.send_feedback_email)));
			PMApplication.getInstance().onExternalActivityStarted();
		}
		Analytics.logEvent("Page_Feedback_Viewed");
	}
}
