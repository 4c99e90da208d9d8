package com.cydalin.privacymaster.appprotect;

import android.content.Intent;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;

/**
 * Covers the holder's package, then returns to InstalledAppsActivity. The CLEAR_TOP and SINGLE_TOP
 * flags reuse an existing instance instead of stacking a new one.
 */
class LockLaunchTaskRunnable implements Runnable {
    final AppIconAnimationListener holder;

    LockLaunchTaskRunnable(AppIconAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AppLockManager.getInstance().applyProtection(ProtectionType.COVER, holder.packageName);
        Intent intent = new Intent(holder.parent.activity, InstalledAppsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        holder.parent.activity.startActivity(intent);
    }
}
