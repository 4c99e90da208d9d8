/*
 * Locks each given package with ProtectionType.LOCK, then returns to the existing MainActivity.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;

class LockSelectedAppsRunnable implements Runnable {
    final MainActivity activity;
    final String[] packageNames;

    LockSelectedAppsRunnable(MainActivity activity, String[] packageNames) {
        this.activity = activity;
        this.packageNames = packageNames;
    }

    @Override
    public void run() {
        // Packages are locked one by one, in array order; an empty array locks nothing.
        for (String packageName : packageNames) {
            AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, packageName);
        }
        // CLEAR_TOP with SINGLE_TOP delivers the intent to the running MainActivity and finishes
        // the screens above it.
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
