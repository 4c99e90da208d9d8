/*
 * Keeps the protection state of each app in memory for each mode, and writes changes to the
 * database on background threads. States live in modeStates, keyed by mode id and then package, or
 * in sessionStates while the application reports trick pattern mode. getSessionState picks between
 * the two, and applyProtection and releaseProtection change the chosen map. Outside trick pattern
 * mode, initModeStates must run for the current mode before protection changes. AppLockListener
 * callbacks hear when an app gains its first protection or loses its last, and DataChangeListener
 * callbacks hear about mode switches on their own Handlers.
 */
package com.cydalin.privacymaster.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydalin.privacymaster.PMApplication;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppLockManager {
    private static AppLockManager instance;
    /**
     * Maps each data-change callback to the Handler its notifications are posted on.
     */
    private ConcurrentHashMap<DataChangeListener, Handler> callbackHandlers = new ConcurrentHashMap<>();
    /**
     * The outer key is a mode id and the inner key a package name; initModeStates loads a mode at
     * most once.
     */
    private Map<String, Map<String, AppProtectionInfo>> modeStates = new HashMap<>();
    // States used while the trick pattern mode is active; never persisted
    private Map<String, AppProtectionInfo> sessionStates = new HashMap<>();
    private com.tormerio.a.f.q<AppLockListener> listeners = new com.tormerio.a.f.q<>();
    private AppMode currentMode;

    private AppLockManager() {
    }

    /**
     * The field is set before notifying, so callbacks that read getCurrentMode see the new mode.
     * Each callback runs later on its own Handler, not on the caller's thread.
     */
    public void setCurrentMode(AppMode mode) {
        currentMode = mode;
        synchronized (callbackHandlers) {
            for (DataChangeListener callback : callbackHandlers.keySet()) {
                Handler handler = callbackHandlers.get(callback);
                handler.post(new ListenerNotifyTask(this, callback));
            }
        }
    }

    /**
     * When no mode has been set, lazily loads the stored mode named Guest Mode.
     */
    public AppMode getCurrentMode() {
        if (currentMode == null) {
            currentMode = PrivacyDatabaseHelper.getInstance().getCustomModeByName("Guest Mode");
        }
        return currentMode;
    }

    public List<AppMode> getAllModes() {
        return PrivacyDatabaseHelper.getInstance().getCustomModes();
    }

    /**
     * A null handler sends notifications to the main thread; registering the same callback again
     * replaces its handler.
     */
    public void registerCallback(DataChangeListener callback, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        synchronized (callbackHandlers) {
            callbackHandlers.put(callback, handler);
        }
    }

    public void unregisterCallback(DataChangeListener callback) {
        synchronized (callbackHandlers) {
            callbackHandlers.remove(callback);
        }
    }

    /**
     * Inserts the mode as a row of the CustomMode table through the helper and returns the
     * helper's result.
     */
    public boolean hasCustomLock(AppMode mode) {
        return PrivacyDatabaseHelper.getInstance().insertRow(mode, "CustomMode");
    }

    /**
     * Deletes the mode's row from the CustomMode table through the helper and returns the helper's
     * result.
     */
    public boolean hasCustomCover(AppMode mode) {
        return PrivacyDatabaseHelper.getInstance().deleteRow(mode, "CustomMode");
    }

    /**
     * Also renames the cached current mode, which may be a different instance with the same id as
     * mode.
     */
    public void renameMode(AppMode mode, String name) {
        mode.modeName = name;
        if (TextUtils.equals(mode.getId(), currentMode.getId())) {
            this.currentMode.modeName = name;
        }
        PrivacyDatabaseHelper.getInstance().updateRow(mode, "CustomMode");
    }

    public AppMode getModeByName(String modeName) {
        return PrivacyDatabaseHelper.getInstance().getCustomModeByName(modeName);
    }

    public boolean isHomeModeActive() {
        return currentMode == null ? false : TextUtils.equals(currentMode.getModeName(), "Home Mode");
    }

    public void clearSessionStates() {
        sessionStates.clear();
    }

    /**
     * Copies the current mode's persisted states into new objects in sessionStates, so changes
     * made during the session leave the mode's own records alone. Entries already in the session
     * map for other packages stay.
     */
    public void loadSessionStates() {
        AppMode mode = AppLockManager.getInstance().getCurrentMode();
        List<String> packageNames = PrivacyDatabaseHelper.getInstance().getLockedAppNames(mode);
        for (String packageName : packageNames) {
            AppProtectionInfo info = PrivacyDatabaseHelper.getInstance().fetchLockState(packageName, mode);
            info = new AppProtectionInfo(info.getState(), info.getLockTime(), info.getCoverTime());
            sessionStates.put(packageName, info);
        }

    }

    /**
     * Returns a new list of the current mode's package names from modeStates, so callers may
     * change it freely. The current mode must already have been loaded by initModeStates.
     */
    public List<String> getSessionPackages() {
        List<String> packageNames = new ArrayList<>();
        packageNames.addAll(modeStates.get(AppLockManager.getInstance().getCurrentMode().getId()).keySet());
        return packageNames;
    }

    public boolean hasModeStates(AppMode mode) {
        return modeStates.containsKey(mode.getId());
    }

    /**
     * Fills the map before notifying, so listeners reacting to onAppLocked can already query each
     * package's state. Calling it again for a mode that is already loaded does nothing.
     */
    public void initModeStates(AppMode mode) {
        if (!hasModeStates(mode)) {
            modeStates.put(mode.getId(), new HashMap<String, AppProtectionInfo>());
            List<String> packages = PrivacyDatabaseHelper.getInstance().getLockedAppNames(mode);
            for (String packageName : packages) {
                AppProtectionInfo info = PrivacyDatabaseHelper.getInstance().fetchLockState(packageName, mode);
                modeStates.get(mode.getId()).put(packageName, info);
            }

            for (String packageName : packages) {
                notifyAppLocked(packageName);
            }
        }
    }

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    /**
     * An unknown package gets a fresh NOT_PROTECT record rather than null. A stored record is
     * returned as is, so changing it changes the map entry.
     */
    public synchronized AppProtectionInfo getSessionState(String packageName) {
        if (PMApplication.getInstance().isTrickPatternMode()) {
            AppProtectionInfo state = sessionStates.get(packageName);
            return state == null ? new AppProtectionInfo(ProtectionType.NOT_PROTECT, 0, 0) : state;
        } else {
            return getModeState(packageName);
        }
    }

    private synchronized AppProtectionInfo getModeState(String packageName) {
        AppMode mode = AppLockManager.getInstance().getCurrentMode();
        return modeStates.containsKey(mode.getId())
                && modeStates.get(mode.getId()).containsKey(packageName) ? modeStates.get(mode.getId()).get(
                packageName) : new AppProtectionInfo(ProtectionType.NOT_PROTECT, 0, 0);
    }

    public boolean isProtected(String packageName) {
        return ProtectionType.NOT_PROTECT != getSessionState(packageName).getState();
    }

    /**
     * A null or empty package name is in no state. Uses matches, so LOCK_COVER counts as both LOCK
     * and COVER.
     */
    public boolean isInState(ProtectionType state, String packageName) {
        return TextUtils.isEmpty(packageName) ? false : getSessionState(packageName).matches(state);
    }

    /**
     * Same as isInState, but reads the current mode's states even in trick pattern mode.
     */
    public boolean isInModeState(ProtectionType state, String packageName) {
        return TextUtils.isEmpty(packageName) ? false : getModeState(packageName).matches(state);
    }

    public void applyProtection(ProtectionType protectionType, String packageName) {
        AppProtectionInfo info = getSessionState(packageName);
        // Nothing happens when the app already has the requested protection.
        if (!info.matches(protectionType)) {
            AppMode mode = AppLockManager.getInstance().getCurrentMode();
            // Computed before addProtection so it reflects the state before this call. It decides
            // both the database insert and the onAppLocked notification.
            boolean isNewLockApp = ProtectionType.NOT_PROTECT == info.getState();
            info.addProtection(protectionType);
            // Log Events
            if (protectionType == ProtectionType.LOCK) {

                info.setLockTime(System.currentTimeMillis());
                Analytics.logEvent("App_Locked");
                Analytics.logEvent("LockedAppType", "type", getWhiteListIndex(packageName));
                Analytics.logEvent("LockedAppName", "name", packageName);

                if (PMApplication.getInstance().isTrickPatternMode()) {
                    Analytics.logEvent("AppLock_TrickPattern_Lock");
                }
            } else {
                info.setCoverTime(System.currentTimeMillis());
                Analytics.logEvent("App_Covered");
                Analytics.logEvent("CoverAppName", "name", packageName);
            }

            // The put is needed because getSessionState may have returned a new default record
            // that is in neither map yet. Nothing is persisted in trick pattern mode.
            if (PMApplication.getInstance().isTrickPatternMode()) {
                synchronized (sessionStates) {
                    sessionStates.put(packageName, info);
                }
            } else {
                synchronized (modeStates) {
                    modeStates.get(mode.getId()).put(packageName, info);
                }
                // Change Persistent State
                new Thread(new LockStatePersistTask(this, isNewLockApp, packageName, mode, info)).start();
            }
            if (isNewLockApp) {
                notifyAppLocked(packageName);
            }
        }
    }

    /**
     * Returns true only when the app had the given protection and it was removed. For example,
     * releasing COVER from LOCK_COVER stores LOCK and returns true without notifying listeners.
     */
    public boolean releaseProtection(ProtectionType protectionType, String packageName) {
        AppProtectionInfo info = getSessionState(packageName);
        boolean result = false;
        if (info.matches(protectionType)) {
            AppMode mode = AppLockManager.getInstance().getCurrentMode();
            info.removeProtection(protectionType);

            // Log Events
            if (protectionType == ProtectionType.LOCK) {
                Analytics.logEvent("App_Unlocked");
            } else {
                Analytics.logEvent("App_Uncovered");
            }

            boolean isReleasedApp = false;
            if (info.getState() == ProtectionType.NOT_PROTECT) {
                isReleasedApp = true;
            }

            // An app left with no protection is removed from the map rather than kept as
            // NOT_PROTECT.
            if (PMApplication.getInstance().isTrickPatternMode()) {
                synchronized (sessionStates) {
                    if (isReleasedApp) {
                        sessionStates.remove(packageName);
                    } else {
                        sessionStates.put(packageName, info);
                    }
                }
            } else {
                synchronized (modeStates) {
                    if (isReleasedApp) {
                        modeStates.get(mode.getId()).remove(packageName);
                    } else {
                        modeStates.get(mode.getId()).put(packageName, info);
                    }
                }
                // Change Persistent State
                new Thread(new UnlockStatePersistTask(this, isReleasedApp, packageName, mode, info)).start();
            }

            if (isReleasedApp) {
                notifyAppUnlocked(packageName);
            }
            result = true;
        }
        return result;
    }

    // Index of the first white list group containing the package, or "" if none
    private String getWhiteListIndex(String packageName) {
        // Groups come from config as a list of package lists. For example, with [[a, b], [c]]
        // package c gives "1"; the value is logged as the locked app type.
        List<List<String>> whiteList = (List<List<String>>) ConfigManager.getList("Application", "AppLockWhiteList");
        String result = "";
        whiteListLoop:
        for (int i = 0; i < whiteList.size(); ++i) {
            List<String> group = whiteList.get(i);
            for (String p : group) {
                if (TextUtils.equals(packageName, p)) {
                    result = String.valueOf(i);
                    // The labelled break leaves both loops, so the first matching group wins.
                    break whiteListLoop;
                }
            }
        }
        return result;
    }

    public void addListener(AppLockListener callback) {
        listeners.a(callback);
    }

    /**
     * Null entries in the listener collection are skipped.
     */
    private void notifyAppLocked(String packageName) {
        for (AppLockListener callback : listeners) {
            if (callback != null) {
                callback.onAppLocked(packageName);
            }
        }
    }

    private void notifyAppUnlocked(String packageName) {
        for (AppLockListener callback : listeners) {
            if (callback != null) {
                callback.onAppUnlocked(packageName);
            }
        }
    }

    /**
     * True when the database reports any locked apps.
     */
    public boolean isDataReady() {
        return PrivacyDatabaseHelper.getInstance().hasLockedApps();
    }

    /**
     * Clears the database's locked apps and both caches, then leaves an empty map for the current
     * mode so later applyProtection calls find one.
     */
    public void resetModes() {
        PrivacyDatabaseHelper.getInstance().clearLockedApps();
        modeStates.clear();
        modeStates.put(currentMode.getId(), new HashMap<String, AppProtectionInfo>());
        sessionStates.clear();
    }
}
