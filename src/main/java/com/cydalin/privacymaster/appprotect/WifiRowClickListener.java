/*
 * Handles a tap on one Wi-Fi row. It logs the tap, then runs ToggleWifiTask on the shared executor
 * with the adapter and the record captured when the row was bound.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

import com.cydalin.privacymaster.data.WifiModeRecord;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.tormerio.app.analytics.Analytics;

class WifiRowClickListener implements View.OnClickListener {

    final WifiModeAdapter adapter;
    final WifiModeRecord profile;


    WifiRowClickListener(WifiModeAdapter adapter, WifiModeRecord profile) {
        this.adapter = adapter;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("CheckBox_Wifi_Clicked");
        ToggleWifiTask task = new ToggleWifiTask(this);
        task.executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }
}
