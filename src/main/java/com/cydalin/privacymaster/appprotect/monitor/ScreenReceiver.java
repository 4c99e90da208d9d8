package com.cydalin.privacymaster.appprotect.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydalin.privacymaster.PMApplication;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

/**
 * Starts polling on screen-on and user-present, and stops it on screen-off, with null as the first
 * poll's previous.
 */
class ScreenReceiver extends BroadcastReceiver {
    final AppGuard appGuard;

    ScreenReceiver(AppGuard appGuard) {
        this.appGuard = appGuard;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("AppGuard", "receive action = " + intent.getAction());
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            appGuard.handler.sendEmptyMessage(AppGuardHandler.MESSAGE_POLL);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            appGuard.handler.sendEmptyMessage(AppGuardHandler.MESSAGE_STOP);
            // When the preference is on, which is its default, foreground apps drop to BACKGROUND.
            // On their next appearance they go through PREPARE_PROTECT again rather than staying
            // in front.
            if (Preferences.getInstance().getBoolean("PREF_KEY_LOCK_ON_SCREEN_LOCK", true)) {
                // Runs on the receiver's thread, not the handler thread, while the STOP message
                // may still be queued.
                appGuard.demoteForeground();
            }
            PMApplication.getInstance().onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            appGuard.handler.sendEmptyMessage(AppGuardHandler.MESSAGE_POLL);
        }
    }
}
