/*
 * Background job that records a released protection. If the app ended with no protection, its
 * locked-app row is deleted; otherwise the remaining state is written. It runs on its own thread,
 * so it reads info as it stands at that time.
 */
package com.cydalin.privacymaster.data;

class UnlockStatePersistTask implements Runnable {
    final AppLockManager manager;
    final boolean isReleasedApp;
    final String packageName;
    final AppMode mode;
    final AppProtectionInfo info;

    UnlockStatePersistTask(AppLockManager manager, boolean isReleasedApp, String packageName, AppMode mode, AppProtectionInfo info) {
        this.manager = manager;
        this.isReleasedApp = isReleasedApp;
        this.packageName = packageName;
        this.mode = mode;
        this.info = info;
    }

    @Override
    public void run() {
        if (isReleasedApp) {
            PrivacyDatabaseHelper.getInstance().deleteLockedApp(packageName, mode);
        } else {
            PrivacyDatabaseHelper.getInstance().updateLockState(packageName, mode, info);
        }
    }
}
