package com.cydalin.privacymaster.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cydalin.privacymaster.DaemonService;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiModeTest extends DataTestCase {

    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent started; (started = shadowOf(context()).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void aSavedNetworkAssignedToAModeSwitchesToItAtStart() throws Exception {
        WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"HomeNet\"";
        int networkId = wifiManager.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifiManager).setConnectionInfo(info);

        // Wi-Fi switched on: the receiver syncs the saved networks and keeps the daemon running.
        context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        waitUntil(() -> background(() -> WifiModeManager.getInstance().getModeBySsid("HomeNet")) != null);
        assertTrue(startedServices().contains(DaemonService.class.getName()));
        WifiModeRecord network = background(() -> WifiModeManager.getInstance().getModeBySsid("HomeNet"));
        assertNull(network.getMode());

        AppMode home = background(() -> AppLockManager.getInstance().getModeById("Home Mode"));
        background(() -> {
            WifiModeManager.getInstance().assignMode(network, home);
            return null;
        });
        assertEquals(home.getId(), background(() -> WifiModeManager.getInstance().getCurrentMode()).getMode().getId());

        WifiModeManager.init(context());
        waitUntil(() -> home.getId().equals(background(() -> AppLockManager.getInstance().getCurrentMode()).getId()));
    }
}
