/*
 * Handles taps on the lock-mode toolbar menu item by logging an analytics event and opening the
 * activity's popup menu.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.MenuItem;

import com.tormerio.app.analytics.Analytics;

class AppLockMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final InstalledAppsActivity activity;

    AppLockMenuClickListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Analytics.logEvent("Btn_AppLockView_Clicked");
        activity.showPopupMenu();
        // Returning false leaves the click unconsumed, so normal menu handling can still run.
        return false;
    }
}
