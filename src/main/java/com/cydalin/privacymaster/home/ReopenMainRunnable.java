/*
 * Brings the main screen back after the usage-access settings, reaching MainActivity through the
 * chain of owning callbacks. CLEAR_TOP with SINGLE_TOP reuses an existing instance.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

class ReopenMainRunnable implements Runnable {

	final PermitNowRunnable permitCallback;

	ReopenMainRunnable(PermitNowRunnable permitNowRunnable) {
		this.permitCallback = permitNowRunnable;
	}

	@Override
	public void run() {
		permitCallback.permitRunnable.task.checker.startActivity(new Intent(
				permitCallback.permitRunnable.task.checker, MainActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
