/*
 * Cancel action of the dialog raised when a new pattern equals the trick pattern. It returns the
 * gesture view to NORMAL and leaves setMode unchanged, so the user redraws.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.appprotect.lockscreen.GestureStatus;

class ConflictCancelRunnable implements Runnable {

	final GestureFinishListener listener;

	ConflictCancelRunnable(GestureFinishListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.gestureUnlockView.setDisplayMode(GestureStatus.NORMAL);
	}
}
