/*
 * Checks that a saved Wi-Fi network can be bound to a mode in PlaceLockActivity, and that a later
 * connection to that network makes the mode current. A network is added to the shadow WifiManager
 * and synced into WifiModeManager. The activity's pager is rolled to another mode and the network
 * row clicked. A fake connection is then broadcast with NETWORK_STATE_CHANGED_ACTION. Both the
 * binding and the mode switch happen off the main thread, so each is awaited with waitUntil.
 */
package com.cydalin.privacymaster.appprotect;

import static com.cydalin.privacymaster.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.data.ProtectionType;
import com.cydalin.privacymaster.data.WifiModeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Place lock: a saved Wi-Fi network bound to a mode makes that mode current when the phone connects to it.
 */
public class PlaceLockTest extends AppProtectTestCase {

    @Test
    public void aNetworkBoundToAModeSwitchesToItOnConnect() throws Exception {
        WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is stored with quotes, as WifiConfiguration expects. The list row,
        // getModeBySsid and the connection info all use the bare name OfficeNet.
        config.SSID = "\"OfficeNet\"";
        int networkId = wifiManager.addNetwork(config);
        // Copies the configured networks into WifiModeManager, so the activity's list includes the
        // new one.
        WifiModeManager.getInstance().syncConfiguredNetworks();
        AppMode guest = AppLockManager.getInstance().getCurrentMode();

        PlaceLockActivity activity = start(PlaceLockActivity.class, new Intent());
        ListView networks = (ListView) activity.findViewById(R.id.wifi_listview);
        waitUntil(() -> networks.getChildCount() > 0);
        // Moves the pager off its first mode. The binding takes whichever mode the pager then
        // shows, read back from titlePagerAdapter.selectedMode.
        activity.findViewById(R.id.roll_right_imageview).performClick();
        idle();
        AppMode shown = activity.titlePagerAdapter.selectedMode;
        row(networks, "OfficeNet").performClick();
        waitUntil(() -> WifiModeManager.getInstance().getModeBySsid("OfficeNet").getMode() != null);
        assertEquals(shown.getId(), WifiModeManager.getInstance().getModeBySsid("OfficeNet").getMode().getId());
        // Binding a network alone leaves the current mode unchanged.
        assertEquals(guest.getId(), AppLockManager.getInstance().getCurrentMode().getId());

        // The connection info carries the bare SSID and the id that addNetwork returned, so it
        // matches the saved configuration.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("OfficeNet");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifiManager).setConnectionInfo(info);
        // The broadcast holds a connected Wi-Fi NetworkInfo. Receiving it is what makes the bound
        // mode current.
        context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        waitUntil(() -> shown.getId().equals(AppLockManager.getInstance().getCurrentMode().getId()));
        // The mode switched to is ready to take locks.
        AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, "com.example.mail");
        // A LOCK applied right after the switch is reported for the new mode.
        assertEquals(true, AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, "com.example.mail"));
    }

    private static View row(ListView list, String ssid) {
        // Rows are matched by their displayed SSID. If no row shows it, an AssertionError is
        // thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ssid.equals(((TextView) row.findViewById(R.id.wifi_name_textview)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no network " + ssid);
    }
}
