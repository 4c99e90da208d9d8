/*
 * Runs on the thread started by CancelWarningRunnable: it resets the app lock manager's modes,
 * then logs that the warning's cancel button was clicked.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.data.AppLockManager;
import com.tormerio.app.analytics.Analytics;

class CancelWarningTask implements Runnable {

	final CancelWarningRunnable owner;

	CancelWarningTask(CancelWarningRunnable cancelRunnable) {
		this.owner = cancelRunnable;
	}

	@Override
	public void run() {
		AppLockManager.getInstance().resetModes();
		Analytics.logEvent("Button_Cancel_WarningAlert_Clicked");
	}
}
