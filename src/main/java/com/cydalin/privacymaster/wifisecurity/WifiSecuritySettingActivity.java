/*
 * Shows the Wi-Fi security settings as a two-row list: automatic checking of new networks, and a
 * floating widget. Each row gets a title, an explanation and a starting on/off value read from
 * Preferences under its own key. A ConfigManager flag is passed in as the second argument to that
 * read. The list is built once in onCreate and handed to WifiSecuritySettingAdapter.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class WifiSecuritySettingActivity extends SessionLockActivity {
    /**
     * Filled once in onCreate; the adapter receives the rows in the order they are added.
     */
    private List<SettingItem> settingItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_security_setting);

        // Set up the action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.wifi_security_setting_title));
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each starting value is read from a stored preference key; the config lookup for that row
        // runs first and is passed as the second argument to the read.
        ListView settingsList = (ListView) findViewById(R.id.settings_list);

        // Scan new network auto
        settingItems.add(new SettingItem(this,
                getString(R.string.check_new_wifi_auto),
                getString(R.string.check_new_wifi_auto_explanation),
                Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_SCAN_NEW_WIFI_AUTO_ENABLE",
                        ConfigManager.getBoolean(false, new String[]{"Application", "WifiManager", "EnableScanWifi"}))));
        // Float Widget
        settingItems.add(new SettingItem(this,
                getString(R.string.enable_floating_widget),
                getString(R.string.enable_floating_widget_explanation),
                Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_FLOAT_WIDGET_ENABLE",
                        ConfigManager.getBoolean(false, new String[]{"Application", "WifiManager", "EnableFloatingWidget"}))));

        settingsList.setAdapter(new WifiSecuritySettingAdapter(this, settingItems));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up only finishes this activity, returning to whatever is below it in the task, with no
        // explicit navigation to another screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
