/*
 * Handles a finished PIN entry on the password-set screen. The first entry is kept in placeholder
 * and the mode moves to confirmation. A matching second entry stores the PIN and switches the
 * style to PIN. It then either opens the security-question dialog, when no question is set, or
 * finishes with RESULT_OK.
 */
package com.cydalin.privacymaster.home;

import android.widget.TextView;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.tormerio.app.analytics.Analytics;

class PasswordTextListener implements com.cydalin.privacymaster.appprotect.lockscreen.TextCallback{

	final PasswordSetActivity activity;

	PasswordTextListener(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String text) {
		switch (activity.setMode) {
		case NORMAL_FIRST_SET:
			activity.setMode = PasswordSetMode.NORMAL_SECOND_SET;
			activity.placeholder = text;
			// Cleared so that the confirming entry starts from an empty indicator.
			activity.pinIndicatorView.clearPin();
			activity.updatePrompts();
			if (!PasswordPrefs.isPasswordSet()) {
				Analytics.logEvent("First_Password_Confirm_Viewed");
			}
			break;

		case NORMAL_SECOND_SET:
			// On a mismatch, error text is shown with resultRunnable, and the mode stays
			// NORMAL_SECOND_SET.
			if (text.equals(activity.placeholder)) {
				PasswordPrefs.setPinPassword(activity.placeholder);
				PasswordPrefs.setPasswordStyle(InputMode.PIN);

				// When the dialog is shown, the activity is not finished here; the dialog takes
				// over from this point.
				if (!PasswordPrefs.isSecurityQuestionSet()) {
					activity.showSecurityQuestionDialog();
				} else {
					activity.setResult(PasswordSetActivity.RESULT_OK, activity.getIntent());
					activity.finish();
					activity.overridePendingTransition(0, R.anim.fade_out_long);
				}
			} else {
				activity.showErrorText(activity.getString(R.string.password_not_confirmed_sub_prompt), activity.resultRunnable);
				((TextView) activity.promptSwitcher.getCurrentView()).setText("");
			}
			if (!PasswordPrefs.isPasswordSet()) {
				Analytics.logEvent("First_Password_Confirmed");
			}
			break;

		// TRICK_SET has no PIN handling, so text entered in that mode is ignored.
		default:
			break;
		}
	}
}
