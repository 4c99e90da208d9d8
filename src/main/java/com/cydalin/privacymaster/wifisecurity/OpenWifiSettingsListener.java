/*
 * Click handler that opens the system Wi-Fi settings screen from the result activity, using the
 * standard WIFI_SETTINGS intent action.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.content.Intent;
import android.view.View;

class OpenWifiSettingsListener implements View.OnClickListener {
    final WifiSecurityResultActivity activity;

    OpenWifiSettingsListener(WifiSecurityResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
