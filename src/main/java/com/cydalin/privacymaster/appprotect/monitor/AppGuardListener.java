/*
 * Turns lock and unlock events into tasks posted to AppGuard's handler, so state changes run on
 * the polling thread between polls.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import com.cydalin.privacymaster.data.AppLockListener;

class AppGuardListener implements AppLockListener {
    final AppGuard appGuard;

    AppGuardListener(AppGuard appGuard) {
        this.appGuard = appGuard;
    }

    @Override
    public void onAppLocked(String packageName) {
        appGuard.handler.post(new PackageAddedTask(this, packageName));
    }

    @Override
    public void onAppUnlocked(String packageName) {
        appGuard.handler.post(new PackageRemovedTask(this, packageName));
    }
}
