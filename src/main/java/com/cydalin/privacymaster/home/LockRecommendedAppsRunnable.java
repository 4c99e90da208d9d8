/*
 * Callback that RecommendedAppsRunnable gives to showMustAuthorizeAlert. It locks each recommended
 * package, then returns to MainActivity.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;

class LockRecommendedAppsRunnable implements Runnable {
    final RecommendedAppsRunnable task;
    final String[] packageNames;

    LockRecommendedAppsRunnable(RecommendedAppsRunnable task, String[] packageNames) {
        this.task = task;
        this.packageNames = packageNames;
    }

    @Override
    public void run() {
        // An empty array locks nothing, but MainActivity is still brought back.
        for (String packageName : packageNames) {
            AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, packageName);
        }
        // CLEAR_TOP with SINGLE_TOP reuses the running MainActivity and finishes the activities
        // above it instead of stacking a new copy.
        task.activity.startActivity(new Intent(task.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
