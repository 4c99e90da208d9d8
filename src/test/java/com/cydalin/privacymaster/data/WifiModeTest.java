/*
 * Drives Wi-Fi mode switching through system broadcasts. onSavedNetwork registers a saved
 * "HomeNet" and makes it the connected network, and broadcasts then report Wi-Fi being enabled or
 * the network connecting and disconnecting. The network is synced into WifiModeManager and then
 * assigned Home Mode. After that, a fresh init or a connection should make Home Mode current in
 * AppLockManager, and a disconnection should bring back the mode that was current at the start.
 */
package com.cydalin.privacymaster.data;

import static com.cydalin.privacymaster.TestSupport.awaitBackgroundWork;
import static com.cydalin.privacymaster.TestSupport.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cydalin.privacymaster.DaemonService;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiModeTest extends DataTestCase {

    /**
     * Empties the shadow's queue of started services, so each call reports only services started
     * since the previous call.
     */
    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // getNextStartedService removes the intent it returns and gives null once none is left.
        for (Intent started; (started = shadowOf(context()).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }

    /** A saved network "HomeNet", the one the device is on. */
    private static void onSavedNetwork() {
        WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // The configuration keeps the SSID in quotes while the WifiInfo below gets the bare name;
        // the manager is expected to find the network by the bare name.
        config.SSID = "\"HomeNet\"";
        int networkId = wifiManager.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // The shared network id ties the current connection to the saved configuration.
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private static void networkState(NetworkInfo.State state) {
        // The detailed state is looked up by the simple state's name, for example CONNECTED to
        // DetailedState.CONNECTED; both states used here exist in both enums.
        context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state)));
    }

    private static String currentModeId() throws Exception {
        // Read on a background thread, as is all data access in these tests.
        return background(() -> AppLockManager.getInstance().getCurrentMode()).getId();
    }

    @Test
    public void aSavedNetworkAssignedToAModeSwitchesToItAtStart() throws Exception {
        onSavedNetwork();
        startedServices(); // the application's own start

        // Wi-Fi switched on: the receiver syncs the saved networks and keeps the daemon running.
        context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // The sync runs after the broadcast returns, so the test polls until the network is
        // recorded.
        waitUntil(() -> background(() -> WifiModeManager.getInstance().getModeBySsid("HomeNet")) != null);
        assertTrue(startedServices().contains(DaemonService.class.getName()));
        WifiModeRecord network = background(() -> WifiModeManager.getInstance().getModeBySsid("HomeNet"));
        // A newly synced network has no mode yet.
        assertNull(network.getMode());

        AppMode home = background(() -> AppLockManager.getInstance().getModeByName("Home Mode"));
        background(() -> {
            WifiModeManager.getInstance().assignMode(network, home);
            return null;
        });
        // The connected network's record now carries Home Mode.
        assertEquals(home.getId(), background(() -> WifiModeManager.getInstance().getCurrentMode()).getMode().getId());

        // At the next start the app loads its current mode first, as PMApplication does; then the
        // network's mode becomes current, ready to take locks.
        currentModeId();
        // A second init stands in for the next start; the switch happens asynchronously, so the
        // test waits for Home Mode to become current.
        WifiModeManager.init(context());
        waitUntil(() -> home.getId().equals(currentModeId()));
        background(() -> {
            AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, "com.android.email");
            return null;
        });
        // A lock applied after the switch shows the newly current mode is ready to take
        // protections.
        assertTrue(AppLockManager.getInstance().isInState(ProtectionType.LOCK, "com.android.email"));
    }

    @Test
    public void connectingKeepsTheNetworksModeAndLeavingReturnsToGuestMode() throws Exception {
        onSavedNetwork();
        // The mode current before any network event, kept so the disconnect can be checked against
        // it.
        String guest = currentModeId();
        AppMode home = background(() -> {
            // Syncs directly instead of through the Wi-Fi-enabled broadcast.
            WifiModeManager.getInstance().syncConfiguredNetworks();
            AppMode mode = AppLockManager.getInstance().getModeByName("Home Mode");
            WifiModeManager.getInstance().assignMode(WifiModeManager.getInstance().getModeBySsid("HomeNet"), mode);
            return mode;
        });

        networkState(NetworkInfo.State.CONNECTED);
        waitUntil(() -> home.getId().equals(currentModeId()));
        // Waiting out background work and then checking again catches any later switch away from
        // Home Mode.
        awaitBackgroundWork();
        assertEquals(home.getId(), currentModeId());

        networkState(NetworkInfo.State.DISCONNECTED);
        // Disconnecting should bring back the mode recorded at the start.
        waitUntil(() -> guest.equals(currentModeId()));
    }
}
