/*
 * Ends the password-set screen with success: it sets RESULT_OK with the launching intent,
 * finishes, then replaces the exit animation with a long fade-out for that exit.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.R;

class FinishPasswordSetRunnable implements Runnable{

	final PasswordSetActivity activity;

	FinishPasswordSetRunnable(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(PasswordSetActivity.RESULT_OK, activity.getIntent());
		activity.finish();
		activity.overridePendingTransition(0, R.anim.fade_out_long);
	}
}
