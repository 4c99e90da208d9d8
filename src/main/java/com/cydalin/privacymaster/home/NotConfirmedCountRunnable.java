/*
 * Counts failed confirmations of a new password; at the second failure it resets the count and
 * restarts entry.
 */
package com.cydalin.privacymaster.home;

import com.tormerio.commons.utils.Logger;

class NotConfirmedCountRunnable implements Runnable {

	final PasswordSetActivity activity;

	NotConfirmedCountRunnable(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.retryCount++;
		Logger.debug("PasswordSetActivity123", "Not confirmed count = " + activity.retryCount);
		// Example: the first mismatch leaves the count at 1, and the second reaches 2, which
		// returns setup to NORMAL_FIRST_SET.
		if (activity.retryCount == 2) {
			activity.retryCount = 0;
			activity.setMode = PasswordSetMode.NORMAL_FIRST_SET;
			activity.updatePrompts();
		}
	}
}
