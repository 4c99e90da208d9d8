/*
 * Empties the manager's map of last-seen times whenever the screen turns off.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AppLockManager for SCREEN_OFF: the apps seen since their unlock are forgotten, so under
 * MODE_AFTER_SCREEN_OFF (and MODE_AFTER_TIME) each one asks again on its next start.
 */
class ScreenOffReceiver extends BroadcastReceiver {

	final AppLockManager manager;

	ScreenOffReceiver(AppLockManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Clears the shared map directly without calling any manager method, so no other state
		// changes.
		manager.lastSeenTimes.clear();
	}
}
