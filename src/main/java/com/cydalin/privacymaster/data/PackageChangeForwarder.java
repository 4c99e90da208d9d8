/*
 * Listens to AppLockManager. Each newly locked package gets its dominant colour computed on the
 * manager's handler thread, and unlocks are ignored.
 */
package com.cydalin.privacymaster.data;

class PackageChangeForwarder implements AppLockListener {

    final PackageListManager manager;

    PackageChangeForwarder(PackageListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAppLocked(String packageName) {
        manager.handler.post(new ColorComputeTask(this, packageName));
    }

    @Override
    public void onAppUnlocked(String s) {
    }
}
