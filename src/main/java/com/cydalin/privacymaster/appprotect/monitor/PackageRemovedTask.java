/*
 * Handler-thread task for an unlocked package: drops its tracked state, except during a batch
 * update.
 */
package com.cydalin.privacymaster.appprotect.monitor;

class PackageRemovedTask implements Runnable {
    final AppGuardListener listener;
    final String packageName;

    PackageRemovedTask(AppGuardListener listener, String packageName) {
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        listener.appGuard.removeState(packageName);
    }
}
