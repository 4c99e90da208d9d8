package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.appprotect.lockscreen.GestureStatus;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.tormerio.commons.utils.Preferences;

/**
 * Runs when the user accepts using a gesture equal to the trick gesture as the main one.
 */
class FirstSetConfirmRunnable implements Runnable {

	final GestureFinishListener listener;
	final String password;

	FirstSetConfirmRunnable(GestureFinishListener listener, String password) {
		this.listener = listener;
		this.password = password;
	}

	@Override
	public void run() {
		listener.activity.setMode = PasswordSetMode.NORMAL_SECOND_SET;
		listener.activity.placeholder = password;
		listener.activity.gestureUnlockView.setDisplayMode(GestureStatus.FIRST_SET);
		listener.activity.updatePrompts();
		// Clearing the trick gesture means the two can no longer be equal once this one is
		// confirmed; with no trick gesture left, the trick password is switched off too.
		PasswordPrefs.clearTrickGesturePassword();
		Preferences.getInstance().putBoolean("PREF_KEY_TRICK_PASSWORD_ENABLED", false);
	}
}
