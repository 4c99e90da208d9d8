/*
 * Runnable that asks the shared rate-alert controller whether to show its prompt over the
 * activity, passing 2.
 */
package com.cydalin.privacymaster.privacyfile;

import com.cydalin.privacymaster.utils.RateAlertController;

class PrivacyFilesDelayedStart implements Runnable {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesDelayedStart(final PrivacyFilesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RateAlertController.getInstance().maybeShowRateAlert(activity, 2);
	}

}
