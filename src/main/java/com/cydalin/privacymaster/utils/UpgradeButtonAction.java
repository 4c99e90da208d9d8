/*
 * Upgrade button action that logs the click, then opens this app's store listing.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.app.analytics.Analytics;

final class UpgradeButtonAction implements Runnable {
	
	final PasswordGuardActivity activity;
	
	UpgradeButtonAction(PasswordGuardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Analytics.logEvent("Btn_Upgrade_Clicked");
		AppUtils.openStoreListing(activity);
	}
	
}
