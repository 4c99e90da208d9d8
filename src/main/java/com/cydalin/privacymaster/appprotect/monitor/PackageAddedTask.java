/*
 * Handler-thread task for a newly locked package: starts tracking it as BACKGROUND unless it
 * already has a state.
 */
package com.cydalin.privacymaster.appprotect.monitor;

class PackageAddedTask implements Runnable {
    final AppGuardListener listener;
    final String packageName;

    PackageAddedTask(AppGuardListener listener, String packageName) {
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        listener.appGuard.demoteIfUnprotected(packageName);
    }
}
