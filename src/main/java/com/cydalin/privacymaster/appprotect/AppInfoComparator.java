/*
 * Orders ApplicationInfo entries for the installed-apps list. The activity's current ProtectMode
 * decides whether lock data or cover data is read from AppLockManager. There are three keys, and
 * each is reduced to -1, 0 or 1. They are combined with weights 4, 2 and 1, so the sign of the sum
 * follows the first key that differs.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.pm.ApplicationInfo;

import com.cydalin.privacymaster.appprotect.monitor.AppGuard;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppProtectionInfo;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.ProtectionType;

import java.util.Comparator;

/**
 * This is a raw Comparator, and compare casts both arguments, so anything other than an
 * ApplicationInfo throws ClassCastException.
 */
class AppInfoComparator implements Comparator {

    final InstalledAppsActivity activity;

    AppInfoComparator(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object a1, Object a2) {
        return compareAppInfos((ApplicationInfo) a1, (ApplicationInfo) a2);
    }

    public int compareAppInfos(ApplicationInfo a1, ApplicationInfo a2) {
        PackageListManager packageListManager = PackageListManager.getInstance();
        String title1 = packageListManager.getLabel(a1);
        String title2 = packageListManager.getLabel(a2);
        boolean a1Locked;
        boolean a2Locked;

        AppGuard.getInstance();
        if (activity.mode == ProtectMode.LOCK) {
            a1Locked = AppLockManager.getInstance().isInState(ProtectionType.LOCK, a1.packageName);
            a2Locked = AppLockManager.getInstance().isInState(ProtectionType.LOCK, a2.packageName);
        } else {
            a1Locked = AppLockManager.getInstance().isInState(ProtectionType.COVER, a1.packageName);
            a2Locked = AppLockManager.getInstance().isInState(ProtectionType.COVER, a2.packageName);
        }

        // This is -1 when only a1 is protected and 1 when only a2 is, so protected apps sort
        // ahead.
        int result1 = (a2Locked ? 1 : 0) - (a1Locked ? 1 : 0);

        long a1SearchTime;
        long a2SearchTime;
        // Both results are dereferenced without a check, so getSessionState must return an object
        // for every package being compared.
        AppProtectionInfo a1RunningInfo = AppLockManager.getInstance().getSessionState(a1.packageName);
        AppProtectionInfo a2RunningInfo = AppLockManager.getInstance().getSessionState(a2.packageName);
        if (activity.mode == ProtectMode.LOCK) {
            a1SearchTime = a1RunningInfo.getLockTime();
            a2SearchTime = a2RunningInfo.getLockTime();
        } else {
            a1SearchTime = a1RunningInfo.getCoverTime();
            a2SearchTime = a2RunningInfo.getCoverTime();
        }
        // This sorts by time in descending order: the larger stored time gives -1 and puts that
        // app first.
        int result2 = (a1SearchTime > a2SearchTime ? -1 : a1SearchTime < a2SearchTime ? 1 : 0);
        int result3 = title1.compareToIgnoreCase(title2);
        // Clamping is needed because compareToIgnoreCase can return any magnitude, which could
        // otherwise outweigh the weighted higher keys.
        result3 = (result3 > 0 ? 1 : result3 < 0 ? -1 : 0);

        // most recent lock/cover time first, then protected apps first, then by name in ascending
        int ret = (result2 * 2 * 2 + result1 * 2 + result3);
        // For example, take a1 with time 200 and a2 with time 100, where only a2 is locked and
        // a1's title sorts later. The sum is -1*4 + 1*2 + 1 = -1, so a1 still comes first.
        return ret;
    }

}
