/*
 * Applies LOCK protection to the holder's package, then starts InstalledAppsActivity from the
 * holder's parent activity.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;

class LockLaunchRunnable implements Runnable {
    final AppIconAnimationListener holder;

    LockLaunchRunnable(AppIconAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, holder.packageName);
        Intent intent = new Intent(holder.parent.activity, InstalledAppsActivity.class);
        // With both flags, an instance already in the task has the activities above it cleared and
        // gets the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        holder.parent.activity.startActivity(intent);
    }
}
