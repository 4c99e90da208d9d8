/*
 * Mirrors PIN keypad presses in the indicator: a digit of 0 or above is added, and a negative
 * value such as -1 deletes a digit.
 */
package com.cydalin.privacymaster.home;

class LockDotCountListener implements com.cydalin.privacymaster.appprotect.lockscreen.PinKeyListener{

	final PasswordSetActivity activity;

	LockDotCountListener(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyPressed(int digit) {
		if (digit >= 0) {
			activity.pinIndicatorView.addDigit(digit);
		} else {
			activity.pinIndicatorView.deleteDigit();
		}
	}
}
