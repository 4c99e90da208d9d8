package com.cydalin.privacymaster.utils;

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
		com.tormerio.app.a.e.a("Btn_Rate_Clicked");
	}
	
}
