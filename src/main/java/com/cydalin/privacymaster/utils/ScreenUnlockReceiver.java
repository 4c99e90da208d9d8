/*
 * Handles screen broadcasts registered by SessionLockActivity. When the screen comes on or the
 * user unlocks while that activity is in front, it repeats the session check from onStart. It
 * starts SelfLockActivity for a result when three things hold: SessionManager's session id differs
 * from the last one PMApplication saw, a password is required, and the lock is not skipped. The id
 * is then saved as the last one seen whether or not the lock opened, so a new session triggers one
 * lock.
 */
package com.cydalin.privacymaster.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.home.SelfLockActivity;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.utils.Logger;

class ScreenUnlockReceiver extends BroadcastReceiver {

    final SessionLockActivity activity;

    ScreenUnlockReceiver(SessionLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("AppGuard", "receive action = " + intent.getAction() + "");
        // SCREEN_OFF is registered too, but it only reaches the log line above.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) ||
                Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

            // isForeground is true only between the activity's onStart and onStop, so a stopped
            // activity launches nothing.
            if (activity.isForeground) {
                int currentSessionID = SessionManager.getSessionId();
                Logger.log("HSAppCompatActivityWithLock", "onStart(), currentSessionID = " + currentSessionID);
                if (currentSessionID != PMApplication.getInstance().getLastSessionId()
                        && PasswordPrefs.isPasswordRequired()
                        && !PMApplication.getInstance().isLockSkipped()) {
                    Logger.log("HSAppCompatActivityWithLock", "onReceive Pop AppLockActivity due to session change");
                    // Unlike onStart, this path does not set lockPending.
                    activity.startActivityForResult(new Intent(activity, SelfLockActivity.class),
                            6635);
                }
                PMApplication.getInstance().setLastSessionId(currentSessionID);
            }

        }
    }
}
