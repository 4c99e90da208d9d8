/*
 * Sets up the process-wide singletons once at start and holds the flags the self lock reads to
 * decide whether to ask for the password. onCreate publishes the instance first. It then
 * initialises the database, Wi-Fi, usage-access and notification helpers, starts DaemonService,
 * and hands the lock-mode setup to the shared executor. The session fields change when screens
 * start, when external apps launch and when the screen turns off, and they are read back through
 * the getters. Several of the checks always return a fixed answer.
 */
package com.cydalin.privacymaster;

import android.content.Intent;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.PrivacyDatabaseHelper;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.cydalin.privacymaster.utils.PageManager;
import com.cydalin.privacymaster.utils.PrivacyNotificationHelper;
import com.cydalin.privacymaster.utils.RateAlertController;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.cydalin.privacymaster.wifisecurity.WifiSecurityController;
import com.cydalin.privacymaster.wifisecurity.WifiSecurityManager;
import com.tormerio.app.framework.BaseApplication;

/**
 * The application: starts the data layer and the app's services, and holds the app-wide session state that the
 * self lock reads (the last session seen, an external app started on purpose, the trick pattern).
 */
public class PMApplication extends BaseApplication {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static PMApplication instance;

    /**
     * -1 means no unlocked session, and onScreenOff resets the field to it.
     */
    private int lastSessionId = -1;
    private boolean lockSkipped;
    private boolean trickPatternMode;

    public static PMApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the initialisers, so any of them that calls getInstance already gets
        // this object.
        instance = this;
        PrivacyDatabaseHelper.init(this);
        WifiModeManager.init(this);
        WifiSecurityController.initialize(this);
        WifiSecurityManager.init(this);
        UsageAccessManager.initialize(this);
        PrivacyNotificationHelper.initialize(this);
        // Started only after PrivacyNotificationHelper.initialize, because DaemonService.onCreate
        // asks the helper for its notification.
        startService(new Intent(this, DaemonService.class));
        RateAlertController.initialize();
        PageManager.init();
        // Mode states are set up off the main thread, so onCreate does not wait for them, and
        // nothing here waits for the task to finish.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppLockManager.getInstance().initModeStates(AppLockManager.getInstance().getCurrentMode());
            }
        });
        // This is a different AppLockManager, from appprotect.monitor, written in full because the
        // data-package one is imported.
        com.cydalin.privacymaster.appprotect.monitor.AppLockManager.init();
    }

    /** Whether the app was unlocked with the trick pattern, which shows none of the locks. */
    public boolean isTrickPatternMode() {
        return trickPatternMode;
    }

    public void setTrickPatternMode(boolean trickPatternMode) {
        this.trickPatternMode = trickPatternMode;
    }

    public int getLastSessionId() {
        return lastSessionId;
    }

    /** Every start of a screen records its session; an external launch is skipped once, by that start. */
    public void setLastSessionId(int sessionId) {
        // Unlike setUnlockedSession, this also clears lockSkipped.
        lastSessionId = sessionId;
        lockSkipped = false;
    }

    public void setUnlockedSession(int sessionId) {
        // Records the session but leaves lockSkipped as it is, so a pending skip survives.
        lastSessionId = sessionId;
    }

    /** The app left for another app on purpose (camera, mail, store, settings): coming back asks no password. */
    public boolean isLockSkipped() {
        return lockSkipped;
    }

    /**
     * This setter can also clear the flag, while onExternalActivityStarted can only set it.
     */
    public void setLaunchingExternalActivity(boolean launching) {
        lockSkipped = launching;
    }

    public void onExternalActivityStarted() {
        lockSkipped = true;
    }

    public void onUsageAccessSettingsOpened() {
        onExternalActivityStarted();
    }

    /** With the screen off the unlocked session is forgotten: the app asks for the password again. */
    public void onScreenOff() {
        // Only the session is forgotten; lockSkipped and trickPatternMode keep their values.
        lastSessionId = -1;
    }

    /** The lock screen over another app neither unlocks nor locks the app itself. */
    public void onLockScreenStarted() {
    }

    /** The app never asks its open screens to close. */
    public boolean shouldFinish() {
        return false;
    }

    /** No batch update of lock states is running: the app applies them one by one. */
    public boolean isBatchUpdating() {
        return false;
    }

    /** The usage-access option is shown wherever the system offers it. */
    public boolean isUsageAccessOptionHidden() {
        return false;
    }
}
