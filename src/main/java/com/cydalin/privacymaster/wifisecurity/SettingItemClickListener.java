/*
 * Toggles one of two settings when a settings row is clicked. The row is recognised by comparing
 * its displayed title with a string resource, so clicks on rows with other titles do nothing. Each
 * toggle reads the stored preference, falling back to a ConfigManager value, and writes the
 * negation back. It then mirrors the new value into the row's switch, the SettingItem and
 * WifiSecurityManager, and logs an Analytics event.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.view.View;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

class SettingItemClickListener implements android.view.View.OnClickListener
{
    final WifiSecuritySettingAdapter adapter;
    final SettingItem item;

    SettingItemClickListener(WifiSecuritySettingAdapter adapter, SettingItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view)
    {
        if(((SettingViewHolder)view.getTag()).title.getText().equals(adapter.activity.getString(R.string.check_new_wifi_auto)))
        {
            // Example: with no stored preference and EnableScanWifi absent, the read gives false,
            // so true is stored, the switch turns on and Switch_Scanwifi_On is logged.
            boolean scanNewWifiEnabled = Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_SCAN_NEW_WIFI_AUTO_ENABLE", ConfigManager.getBoolean(false, new String[] {
                      "Application", "WifiManager", "EnableScanWifi"
                  }));
            Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_SCAN_NEW_WIFI_AUTO_ENABLE", !scanNewWifiEnabled);
            ((SettingViewHolder)view.getTag()).switchView.setOn(!scanNewWifiEnabled);
            item.checked = !scanNewWifiEnabled;
            // The setter only changes memory; because the preference was written first, a later
            // loadPreferences reads the same value back.
            WifiSecurityManager.getInstance().setScanNewWifiAuto(!scanNewWifiEnabled);
            // The event describes the new value: an old value of true means the switch was just
            // turned off.
            if(scanNewWifiEnabled)
                Analytics.logEvent("Switch_Scanwifi_Off");
            else
                Analytics.logEvent("Switch_Scanwifi_On");
        }
        else
        if(((SettingViewHolder)view.getTag()).title.getText().equals(adapter.activity.getString(R.string.enable_floating_widget)))
        {
            // Uses the same default chain as WifiSecurityManager.loadPreferences, so both agree on
            // the value when nothing is stored.
            boolean floatWindowEnabled = Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_FLOAT_WIDGET_ENABLE", ConfigManager.getBoolean(false, new String[] {
                      "Application", "WifiManager", "EnableFloatingWidget"
                  }));
            Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_FLOAT_WIDGET_ENABLE", !floatWindowEnabled);
            ((SettingViewHolder)view.getTag()).switchView.setOn(!floatWindowEnabled);
            item.checked = !floatWindowEnabled;
            WifiSecurityManager.getInstance().setFloatWidgetEnabled(!floatWindowEnabled);
            // "Floating_Resident" goes to Analytics.logEvent only the first time the widget is turned on. After
            // that the flag stays true, and loadPreferences checks the same flag.
            if(!floatWindowEnabled && !Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_KEY_HAVE_SHOWN_FLOAT_WINDOW", false))
            {
                Analytics.logEvent("Floating_Resident");
                Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_KEY_HAVE_SHOWN_FLOAT_WINDOW", true);
            }
            if(floatWindowEnabled)
                Analytics.logEvent("Switch_FloatingResident_Off");
            else
                Analytics.logEvent("Switch_FloatingResident_On");
        }
    }
}
