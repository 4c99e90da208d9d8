/*
 * Extends PasswordGuardActivity with a lock that opens once per session. On each start, and
 * whenever the screen comes on or is unlocked while this activity is in front, it compares
 * SessionManager's session id with the last one stored in PMApplication. When they differ, a
 * password is required and the lock is not skipped, it starts SelfLockActivity. A
 * ScreenUnlockReceiver is registered in onCreate and unregistered in onDestroy, and onStart and
 * onStop set and clear isForeground and lockPending.
 */
package com.cydalin.privacymaster.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.home.SelfLockActivity;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.utils.Logger;

public class SessionLockActivity extends PasswordGuardActivity {

    /**
     * Set only when onStart launches SelfLockActivity, and reset in onStop.
     */
    protected boolean lockPending;
    /**
     * This field is public so that ScreenUnlockReceiver can read it.
     */
    public boolean isForeground;

    /**
     * The receiver is created with the instance, so the same object is registered and later
     * unregistered.
     */
    private BroadcastReceiver screenReceiver = new ScreenUnlockReceiver(SessionLockActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Android delivers screen on and off broadcasts only to receivers registered at runtime,
        // which is why this is done here.
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        int currentSessionID = SessionManager.getSessionId();
        Logger.log("HSAppCompatActivityWithLock", "onStart(), currentSessionID = " + currentSessionID);

        // For example, with a last id of 3 and a current id of 4 while a password is required, the
        // lock opens. A later onStart in session 4 finds the ids equal and does nothing.
        if (currentSessionID != PMApplication.getInstance().getLastSessionId() && PasswordPrefs.isPasswordRequired()
                && !PMApplication.getInstance().isLockSkipped()) {
            Logger.log("HSAppCompatActivityWithLock", "onStart Pop AppLockActivity due to session change");
            startActivityForResult(new Intent(SessionLockActivity.this, SelfLockActivity.class),
                    6635);
            lockPending = true;
        }
        // The id is stored after the check, so one session change triggers one lock across every
        // activity sharing PMApplication.
        PMApplication.getInstance().setLastSessionId(currentSessionID);
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        lockPending = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate; the receiver keeps a reference
        // to this activity.
        unregisterReceiver(screenReceiver);
    }
}
