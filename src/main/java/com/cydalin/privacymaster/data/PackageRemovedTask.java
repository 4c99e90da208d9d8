/*
 * Runs on the package handler thread after an uninstall. It releases lock-cover protection if the
 * package was protected, then reloads the package list.
 */
package com.cydalin.privacymaster.data;

import com.tormerio.commons.utils.Logger;

class PackageRemovedTask implements Runnable {

    final PackageListManager manager;
    final String packageName;

    PackageRemovedTask(PackageListManager packageListManager, String packageName) {
        this.manager = packageListManager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        Logger.debug("PMPackageManager", "removePackage(), package name = " + packageName);
        try {
            if (!AppLockManager.getInstance().isProtected(packageName)) {
                return;
            }
            AppLockManager.getInstance().releaseProtection(ProtectionType.LOCK_COVER, packageName);
        } finally {
            manager.reloadPackages();
        }
    }
}
