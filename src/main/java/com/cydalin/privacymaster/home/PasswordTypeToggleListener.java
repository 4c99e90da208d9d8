/*
 * Switches the password-set screen between PIN and pattern input. It then restarts setup from
 * first entry, discarding any partly entered PIN and the kept first entry.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.cydalin.privacymaster.InputMode;

class PasswordTypeToggleListener implements View.OnClickListener{

	final PasswordSetActivity activity;

	PasswordTypeToggleListener(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.inputType) {
			case PIN:
				activity.inputType = InputMode.PATTERN;
				break;

			case PATTERN:
				activity.inputType = InputMode.PIN;
				break;

			// Any other input type is left as is, but setup is still reset below.
			default:
				break;
		}
		activity.pinIndicatorView.clearPin();
		activity.placeholder = "PASSWORD_PLACEHOLDER";
		activity.setMode = PasswordSetMode.NORMAL_FIRST_SET;
		activity.updatePrompts();
	}
}
