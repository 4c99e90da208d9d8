/*
 * Handles a finished pattern on the password-set screen by driving the activity's setMode steps.
 * Patterns joining fewer than four points are rejected. Otherwise, NORMAL_FIRST_SET keeps the
 * pattern in placeholder and moves to NORMAL_SECOND_SET, which must match it before the pattern is
 * saved. TRICK_SET saves a trick pattern that must differ from the main one. Saves end with
 * RESULT_OK and finish(). Confirmation mismatches pass the activity's resultRunnable along with
 * the error text.
 */
package com.cydalin.privacymaster.home;

import android.widget.TextView;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.lockscreen.GestureStatus;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;

class GestureFinishListener implements com.cydalin.privacymaster.appprotect.lockscreen.ResultCallback {

	final PasswordSetActivity activity;

	GestureFinishListener(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int linedCycleCount, final String gesture) {
		Logger.debug("onGestureFinish(), lined cycle count = " + linedCycleCount + ", password set mode = " + activity.setMode);
		// Example: a three-point pattern has count 3 and is too short in every mode; four or more
		// points go to the matching branch below.
		if (linedCycleCount < 4) {
			switch (activity.setMode) {
			case NORMAL_FIRST_SET: // fall through
			case TRICK_SET:
				// The error text gets no follow-up action and the mode stays the same, so the user
				// simply redraws.
				activity.showErrorText(activity.getString(R.string.set_gesture_sub_prompt), null);
				activity.gestureUnlockView.setDisplayMode(GestureStatus.TOO_SHORT);
				((TextView) activity.promptSwitcher.getCurrentView()).setText("");
				break;

			case NORMAL_SECOND_SET:
				// In confirmation, a short pattern is handled like a wrong one: same text, same
				// resultRunnable, ERROR display.
				activity.showErrorText(activity.getString(R.string.gesture_not_confirmed_sub_prompt), activity.resultRunnable);
				activity.gestureUnlockView.setDisplayMode(GestureStatus.ERROR);
				break;
			}
		} else {
			switch (activity.setMode) {
			case NORMAL_FIRST_SET:
				// A main pattern equal to the trick pattern is put to the user in a dialog.
				// Confirming moves on to confirmation and clears the trick pattern; cancelling
				// resets the view.
				if (gesture.equals(PasswordPrefs.getTrickGesturePassword())) {
					// Any dialog still showing is dismissed before the field is reassigned, so
					// only one stays open.
					if (activity.securityDialog != null && activity.securityDialog.isShowing()) {
						activity.securityDialog.dismiss();
					}

					activity.securityDialog = com.cydalin.privacymaster.utils.AlertDialogs
							.createAlert(activity, activity.getString(R.string.conflict_with_trick_password), new FirstSetConfirmRunnable(this, gesture), new ConflictCancelRunnable(this));
					activity.securityDialog.show();
				} else {
					activity.setMode = PasswordSetMode.NORMAL_SECOND_SET;
					activity.placeholder = gesture;
					activity.gestureUnlockView.setDisplayMode(GestureStatus.FIRST_SET);
					activity.updatePrompts();
					// Logged only during first-time setup, when no password is stored yet.
					if (!PasswordPrefs.isPasswordSet()) {
						Analytics.logEvent("First_Password_Confirm_Viewed");
					}
				}
				break;

			case TRICK_SET:
				// The trick pattern must differ from the stored main pattern. An equal one is
				// refused, and the mode stays TRICK_SET.
				if (gesture.equals(PasswordPrefs.getGesturePassword())) {
					activity.gestureUnlockView.setDisplayMode(GestureStatus.ERROR);
					activity.showErrorText(activity.getString(R.string.trick_gesture_error_sub_prompt), null);
					((TextView) activity.promptSwitcher.getCurrentView()).setText("");
				} else {
					activity.gestureUnlockView.setDisplayMode(GestureStatus.CONFIRMED);
					PasswordPrefs.setTrickGesturePassword(gesture);
					activity.setResult(PasswordSetActivity.RESULT_OK, activity.getIntent());
					activity.finish();
					activity.overridePendingTransition(0, R.anim.fade_out_long);
				}
				break;

			case NORMAL_SECOND_SET:
				// placeholder holds the first-entry pattern. On a match, the pattern is saved and
				// the stored password style is switched to PATTERN.
				if (gesture.equals(activity.placeholder)) {
					activity.gestureUnlockView.setDisplayMode(GestureStatus.CONFIRMED);
					PasswordPrefs.setGesturePassword(gesture);
					PasswordPrefs.setPasswordStyle(InputMode.PATTERN);
					activity.setResult(PasswordSetActivity.RESULT_OK, activity.getIntent());
					activity.finish();
					activity.overridePendingTransition(0, R.anim.fade_out_long);

					Logger.debug("onGestureFinish(), NORMAL_SECOND_SET, finish");
				} else {
					activity.showErrorText(activity.getString(R.string.gesture_not_confirmed_sub_prompt), activity.resultRunnable);
					((TextView) activity.promptSwitcher.getCurrentView()).setText("");
					activity.gestureUnlockView.setDisplayMode(GestureStatus.ERROR);
				}
				if (!PasswordPrefs.isPasswordSet()) {
					Analytics.logEvent("First_Password_Confirmed");
				}
				break;

			default:
				break;
			}
		}
	}
}
