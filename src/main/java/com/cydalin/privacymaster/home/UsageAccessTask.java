/*
 * Decides off the main thread whether the usage-access warning is due and shows it on the main
 * screen. doInBackground returns whether the app lock manager's data is ready. onPostExecute runs
 * on the UI thread, builds the warning with permit-now and cancel actions, and logs the view.
 */
package com.cydalin.privacymaster.home;

import android.os.AsyncTask;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.AlertType;
import com.tormerio.app.analytics.Analytics;

class UsageAccessTask extends AsyncTask<Void, Void, Boolean> {

	final UsageAccessCheckRunnable task;

	UsageAccessTask(UsageAccessCheckRunnable checkRunnable) {
		this.task = checkRunnable;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return isUsageAccessWarningNeeded(params);
	}

	@Override
    protected void onPostExecute(Boolean needWarning) {
		showUsageAccessWarning(needWarning);
    }

	protected Boolean isUsageAccessWarningNeeded(Void[] params) {
		return AppLockManager.getInstance().isDataReady();
	}

	protected void showUsageAccessWarning(Boolean needWarning) {
		if (needWarning) {
			// Only the permit-now and cancel slots of createAlert are filled; every other action
			// slot is null.
			task.checker.showDialog(AlertDialogs.createAlert(task.checker, AlertType.ENFORCE_USAGE_ACCESS_PERMISSION_WARNING, null,
					null, null, new PermitNowRunnable(this), null, null, null, new CancelWarningRunnable(this)));
			Analytics.logEvent("WarningAlert_Viewed");
		}
	}
}
