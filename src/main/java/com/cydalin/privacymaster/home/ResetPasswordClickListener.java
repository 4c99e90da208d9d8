/*
 * Restarts password setup from first entry: it clears the PIN indicator, puts a fixed marker
 * string in placeholder and refreshes the prompts. The input type is kept.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener{

	final PasswordSetActivity activity;

	ResetPasswordClickListener(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pinIndicatorView.clearPin();
		activity.placeholder = "PASSWORD_PLACEHOLDER";
		activity.setMode = PasswordSetMode.NORMAL_FIRST_SET;
		activity.updatePrompts();
	}
}
