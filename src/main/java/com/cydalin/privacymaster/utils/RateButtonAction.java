/*
 * Rate button action: opens the store listing, then stores the already-rated key that
 * shouldShowRateAlert checks to stop further rate alerts, and logs the click.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

class RateButtonAction implements Runnable {
	
	final RateAlertController rateController;
	final PasswordGuardActivity activity;
	
	RateButtonAction(RateAlertController rateController, PasswordGuardActivity activity) {
		this.rateController = rateController;
		this.activity = activity;
	}
	@Override
	public void run() {
		AppUtils.openStoreListing(activity);
		Preferences.getInstance().putBoolean("PREF_KEY_RATE_ALERT_ALREADY_RATED", true);
		Analytics.logEvent("Btn_Rate_Clicked");
	}
	
}
