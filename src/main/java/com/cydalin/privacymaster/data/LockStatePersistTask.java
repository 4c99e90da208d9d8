/*
 * Background job that writes a protection change to the database. For an app that had no
 * protection before, it first inserts the locked-app row. It then always writes the state from the
 * info object shared with the manager's map.
 */
package com.cydalin.privacymaster.data;

class LockStatePersistTask implements Runnable {
    final AppLockManager manager;
    final boolean isNewLockApp;
    final String packageName;
    final AppMode mode;
    final AppProtectionInfo info;

    LockStatePersistTask(AppLockManager manager, boolean isNewLockApp, String packageName, AppMode mode, AppProtectionInfo info) {
        this.manager = manager;
        this.isNewLockApp = isNewLockApp;
        this.packageName = packageName;
        this.mode = mode;
        this.info = info;
    }

    @Override
    public void run() {
        if (isNewLockApp) {
            PrivacyDatabaseHelper.getInstance().insertLockedApp(packageName, mode);
        }
        PrivacyDatabaseHelper.getInstance().updateLockState(packageName, mode, info);
    }
}
