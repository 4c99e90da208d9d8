/*
 * Permit-now action of the usage-access warning: it opens the system usage-access settings and
 * gives a callback that brings the main screen back, then logs the click.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.app.analytics.Analytics;

class PermitNowRunnable implements Runnable {

	final UsageAccessTask permitRunnable;

	PermitNowRunnable(UsageAccessTask task) {
		this.permitRunnable = task;
	}

	@Override
	public void run() {
		UsageAccessManager.getInstance()
				.openUsageAccessSettings(new ReopenMainRunnable(this));
		Analytics.logEvent("Button_PermitNow_WarningAlert_Clicked");
	}
}
