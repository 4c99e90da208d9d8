/*
 * Second callback of the usage-access recommendation alert. It brings InstalledAppsActivity
 * forward from the grid's owning activity, reached through AppIconAnimationListener and
 * AppIconClickListener, reusing an existing instance.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;

class StartInstalledAppsRunnable implements Runnable {

    final AppIconAnimationListener parent;

    StartInstalledAppsRunnable(AppIconAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.startActivity(new Intent(parent.parent.activity, InstalledAppsActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
