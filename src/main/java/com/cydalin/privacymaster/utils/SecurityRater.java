/*
 * Keeps a cached security rating and a list of installed apps suggested for locking, and
 * recomputes both on a private background thread. Media hide and unhide events and contact changes
 * arrive on that thread and call scheduleFullScan, which posts one coalesced message.
 * SecurityRaterHandler then gathers installed package names and calls updateSuggestedApps before
 * updateSecurityLevel, because the level reads the fresh suggested list. Results are written to
 * Preferences so the constructor can restore the level and the list before the first scan. Readers
 * on other threads get the level from a plain field and the list as a copy.
 */
package com.cydalin.privacymaster.utils;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ContactChangeListener;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.ContactOperation;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.cydalin.privacymaster.data.VisibilityAction;
import com.cydalin.privacymaster.data.VisibilityListener;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SecurityRater implements VisibilityListener, ContactChangeListener {
    private static final String PREF_KEY_SECURITY_LEVEL = "PREF_KEY_SECURITY_LEVEL";
    private static final String PREF_KEY_SUGGESTED_APPS = "PREF_KEY_SUGGESTED_APPS";
    private static final String PREF_KEY_LOCKED_APP_COUNT = "PREF_KEY_LOCKED_APP_COUNT";

    /**
     * Levels run from 1 to 4. The value 0 means not rated yet, nothing locked while suggestions
     * remain, or rating skipped because usage access is enforced.
     */
    private static final int SECURITY_LEVEL_POOR = 1;
    private static final int SECURITY_LEVEL_MIDDLE = 2;
    private static final int SECURITY_LEVEL_GOOD = 3;
    private static final int SECURITY_LEVEL_FINE = 4;

    /**
     * Created lazily by the synchronized getInstance, so only one instance and one background
     * thread exist.
     */
    private static SecurityRater instance;
    private Handler handler;
    private int securityLevel;
    private int lockedAppCount;
    /**
     * Also locked as a whole during replacement, so getSuggestedApps never copies a half-updated
     * list.
     */
    private List<ApplicationInfo> suggestedApps;

    public synchronized static SecurityRater getInstance() {
        if (instance == null) {
            instance = new SecurityRater();
        }
        return instance;
    }

    private SecurityRater() {
        HandlerThread handlerThread = new HandlerThread("SecurityRater");
        handlerThread.start();
        // The handler's looper belongs to the new thread, so both listener registrations below
        // deliver their callbacks there and scans run one at a time.
        this.handler = new SecurityRaterHandler(this, handlerThread.getLooper());
        MediaManager.getInstance().registerCallback(this, this.handler);
        ContactManager.getInstance().addListener(this, this.handler);
        // Restores the last stored level so callers see a value before the first scan; it is 0 if
        // nothing was stored.
        securityLevel = Preferences.getInstance().getInt(PREF_KEY_SECURITY_LEVEL, 0);

        suggestedApps = new CopyOnWriteArrayList<>();
        // The list is stored as comma-terminated package names; for example, "a,b," splits to a
        // and b, and empty pieces are skipped below.
        String[] packageNames = Preferences.getInstance().getString(PREF_KEY_SUGGESTED_APPS, "").split(",");
        for (String packageName : packageNames) {
            if (!TextUtils.isEmpty(packageName))
                suggestedApps.add(PackageListManager.getInstance().findApplicationInfo(packageName));
        }
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public int getLockedAppCount() {
        return this.lockedAppCount;
    }

    @Override
    public void onHide(VisibilityAction visibilityAction) {
        scheduleFullScan();
    }

    @Override
    public void onUnhide(VisibilityAction visibilityAction) {
        scheduleFullScan();
    }

    @Override
    public void onContactsChanged(List<PrivacyContact> list, ContactOperation contactOperation) {
        scheduleFullScan();
    }

    public void scheduleFullScan() {
        // Message 256 triggers a full scan. Skipping when one is already queued collapses a burst
        // of change events into a single scan.
        if (!handler.hasMessages(256)) {
            handler.sendEmptyMessage(256);
        }
    }

    public void scheduleSuggestedAppsUpdate() {
        // Message 255 recomputes only the suggested list, not the level.
        if (!handler.hasMessages(255)) {
            handler.sendEmptyMessage(255);
        }
    }

    public List<ApplicationInfo> getSuggestedApps() {
        synchronized (suggestedApps) {
            // Returns a snapshot copy, so callers can iterate or modify it without touching the
            // shared list.
            return new LinkedList<>(suggestedApps);
        }
    }

    /**
     * Duplicate package names from PackageListManager collapse into one entry in the set.
     */
    final Set<String> getInstalledPackageNames() {
        Set<String> packageNames = new HashSet<>();
        for (ApplicationInfo info : PackageListManager.getInstance().getApplicationInfos()) {
            packageNames.add(info.packageName);
        }
        return packageNames;
    }

    /**
     * Walks each configured white-list group in order and keeps installed packages that
     * AppLockManager does not already protect. A package listed in several groups is added once,
     * at its first position.
     */
    void updateSuggestedApps(Set<String> installedPackages) {
        StringBuilder suggestedStrings = new StringBuilder();
        List<ApplicationInfo> newSuggestedApps = new ArrayList<>();

        List<List<String>> whiteLists = (List<List<String>>) (List) ConfigManager.getList("Application", "AppLockWhiteList");
        for (List<String> list : whiteLists) {
            for (String packageName : list) {
                if (installedPackages.contains(packageName) && !AppLockManager.getInstance().isProtected(packageName)) {
                    // Linear duplicate check against the entries gathered so far.
                    boolean isNewItem = true;
                    for (ApplicationInfo applicationInfo : newSuggestedApps) {
                        if (TextUtils.equals(packageName, applicationInfo.packageName)) {
                            isNewItem = false;
                            break;
                        }
                    }
                    if (isNewItem) {
                        suggestedStrings.append(packageName).append(",");
                        newSuggestedApps.add(PackageListManager.getInstance().findApplicationInfo(packageName));
                    }
                }
            }
            // In home mode the loop stops after the first group; for example, groups [[a,b],[c]]
            // suggest only a and b.
            if (AppLockManager.getInstance().isHomeModeActive()) {
                break;
            }
        }
        // Stored in the same comma-terminated form the constructor parses.
        Preferences.getInstance().putString(PREF_KEY_SUGGESTED_APPS, suggestedStrings.toString());
        // clear and addAll run under the same lock as getSuggestedApps, so no reader copies the
        // list while it is empty.
        synchronized (suggestedApps) {
            suggestedApps.clear();
            suggestedApps.addAll(newSuggestedApps);
        }
        Logger.debug("SecurityRater", "updateSuggestedApps, new list = " + newSuggestedApps);
    }

    /**
     * Counts protected packages in the installed set and maps that count to a level. When usage
     * access is enforced, the level becomes 0 and the lockedAppCount field keeps its old value.
     */
    void updateSecurityLevel(Set<String> set) {
        int newLockedAppCount = 0;
        int securityLevel = 0;
        for (String packageName : set) {
            if (AppLockManager.getInstance().isProtected(packageName)) {
                newLockedAppCount++;
            }
        }
        if (!UsageAccessManager.getInstance().isUsageAccessEnforced()) {
            // With nothing locked and suggestions still pending, the level stays 0.
            if (newLockedAppCount != 0 || suggestedApps.size() == 0) {
                // An empty suggestion list gives FINE whatever the count. Otherwise 1 to 3 locked
                // apps gives POOR, 4 to 6 gives MIDDLE, and 7 or more gives GOOD.
                if (suggestedApps.size() == 0) {
                    securityLevel = SECURITY_LEVEL_FINE;
                } else if (newLockedAppCount <= 3) {
                    securityLevel = SECURITY_LEVEL_POOR;
                } else if (newLockedAppCount <= 6) {
                    securityLevel = SECURITY_LEVEL_MIDDLE;
                } else {
                    securityLevel = SECURITY_LEVEL_GOOD;
                }
                // Any hidden photo or video album raises POOR or MIDDLE by one step. For example,
                // 5 locked apps plus one hidden album goes from MIDDLE (2) to GOOD (3). GOOD and
                // FINE are not raised, so the level never exceeds 4.
                if ((securityLevel == SECURITY_LEVEL_POOR || securityLevel == SECURITY_LEVEL_MIDDLE) && hasProtectedItems()) {
                    securityLevel++;
                }
            }
            this.lockedAppCount = newLockedAppCount;
            Preferences.getInstance().putInt(PREF_KEY_LOCKED_APP_COUNT, lockedAppCount);
        }
        this.securityLevel = securityLevel;
        Preferences.getInstance().putInt(PREF_KEY_SECURITY_LEVEL, securityLevel);
        Logger.debug("SecurityRater", "updateSecurityLevel(), new level = " + securityLevel);

        // Stores the fresh count even when enforcement left the field unchanged.
        Preferences.getInstance().putInt(PREF_KEY_LOCKED_APP_COUNT, newLockedAppCount);
    }

    /**
     * True when MediaManager reports at least one hidden photo album or hidden video album.
     */
    private boolean hasProtectedItems() {
        return MediaManager.getInstance().getHiddenPhotoAlbums().size() > 0 ||
                MediaManager.getInstance().getHiddenVideoAlbums().size() > 0;
    }
}
