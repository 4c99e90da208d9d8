/*
 * Runs on the package handler's thread after a fresh install. It reloads the lockable app list and
 * schedules a full security scan. When the new-app lock alert is enabled, it may post a
 * LockAlertTask to open later, subject to the whitelist check. It ends by passing the package to
 * reportCompetitor.
 */
package com.cydalin.privacymaster.data;

import android.text.TextUtils;

import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;

import java.util.List;

class PackageAddedTask implements Runnable {

    final String packageName;
    final PackageListManager manager;

    PackageAddedTask(PackageListManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        Logger.debug("PMPackageManager", "addPackage(), package name = " + packageName + ", refresh cache and popup alert");
        // Refresh package cache
        manager.reloadPackages();
        SecurityRater.getInstance().scheduleFullScan();
        // Popup lock alert
        if(PasswordPrefs.isNewAppLockAlertEnabled()) {
            // Defaults to true when the config lacks the key, so by default only packages on the
            // whitelist get the alert.
            Boolean scanWhiteList = ConfigManager.getBoolean(true, "Application", "ScanWhiteListOnNewAppInstalled");
            boolean isWhiteApp = false;
            if(scanWhiteList) {
                // The whitelist config is a list of lists of package names, and the cast assumes
                // that shape. The flag check after the inner loop also stops the outer loop at the
                // first match.
                for(List<String> packages : (List<List<String>>) (List) ConfigManager.getList("Application", "AppLockWhiteList")) {
                    for(String whiteApp : packages) {
                        if(TextUtils.equals(whiteApp, packageName)) {
                            isWhiteApp = true;
                            break;
                        }
                    }
                    if(isWhiteApp) {
                        break;
                    }
                }
            }
            // With whitelist scanning off, every new app gets the alert; with it on, only packages
            // found on the whitelist do.
            if(!scanWhiteList || isWhiteApp) {
                Logger.log("PMPackageManager", "Ask user to lock new app");

                // The alert is delayed 2000 ms on the same handler, so it opens after the reload
                // above has finished.
                manager.handler.postDelayed(new LockAlertTask(this), 2000L);
            }
        }
        // Log event
        manager.reportCompetitor(packageName);
    }
}
