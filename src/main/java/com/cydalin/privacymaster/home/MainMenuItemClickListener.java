/*
 * Handles a tap on the settings menu item. It logs whether the settings hint was showing, then
 * rebuilds and shows the popup and refreshes the settings icon.
 */
package com.cydalin.privacymaster.home;

import android.view.MenuItem;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;

class MainMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final MainActivity activity;

    MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Logger.debug("HSLog.MainActivity", "onMenuItemClick");
        // hasSettingsHint is read before updateSettingsIcon runs below, so the event records the
        // state at the moment of the tap.
        if (activity.hasSettingsHint()) {
            Analytics.logEvent("Btn_Setting_Main_Clicked", "name", "Settings_WithYellowPoint");
        } else {
            Analytics.logEvent("Btn_Setting_Main_Clicked", "name", "Settings_WithoutYellowPoint");
        }
        // Items are rebuilt before each show, so the popup reflects the current settings.
        activity.initPopupItems();
        activity.showPopupMenu();
        activity.updateSettingsIcon();
        // Returning false leaves the click unconsumed, so normal menu handling still goes on.
        return false;
    }
}
