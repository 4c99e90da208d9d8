/*
 * Cancel button on the password-set screen: reports RESULT_CANCELED with the activity's own
 * launching intent as data, then closes the screen.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

class CancelPasswordClickListener implements View.OnClickListener{

	final PasswordSetActivity activity;

	CancelPasswordClickListener(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(PasswordSetActivity.RESULT_CANCELED, activity.getIntent());
		activity.finish();
	}
}
