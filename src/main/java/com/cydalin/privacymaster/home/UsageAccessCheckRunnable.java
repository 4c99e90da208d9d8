/*
 * Chooses, from the main screen, between checking for a usage-access warning and showing a rating
 * prompt. If usage access was granted before and the manager reports it enforced, a
 * UsageAccessTask checks in the background. Otherwise rate alerts are tried.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.utils.RateAlertController;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.commons.utils.Preferences;

class UsageAccessCheckRunnable implements Runnable {

	final MainActivity checker;

	UsageAccessCheckRunnable(MainActivity mainActivity) {
		this.checker = mainActivity;
	}

	@Override
	public void run() {
		// Nothing happens unless the main window currently has focus.
		if (!checker.inWindowFocused) {
			return;
		}

		if (Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_USAGE_ACCESS_PERMISSION_HAD_GRANTED", false)
				&& UsageAccessManager.getInstance().isUsageAccessEnforced()) {
			// Usage Access permission had been granted before; check in the background whether to warn
			new UsageAccessTask(this)
					.executeOnExecutor(TaskExecutor.getInstance().getExecutor());
		} else {
			// Alert 1 is tried first, and alert 4 only when the first call reports nothing shown,
			// so at most one of them is shown per run.
			boolean rateAlert = RateAlertController.getInstance().maybeShowRateAlert(checker, 1);
			if (!rateAlert) {
				RateAlertController.getInstance().maybeShowRateAlert(checker, 4);
			}
		}
	}
}
