/*
 * Builds one consistent Wi-Fi state for a test. The connectivity shadow reports a Wi-Fi
 * NetworkInfo in the chosen state, the WifiManager gets a saved configuration for the SSID, and
 * the connection info points at that configuration's network id. Code under test can therefore go
 * from the current connection to its configuration to learn whether it uses a key.
 */
package com.cydalin.privacymaster.wifisecurity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Sets Robolectric's Wi-Fi shadows to a network: connected or off, encrypted (WPA-PSK) or open. Each test names its own
 * network, so white lists kept from another test do not count.
 */
final class WifiTestNetwork {
    private WifiTestNetwork() {
    }

    static void set(String ssid, boolean connected, boolean encrypted) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // Saved configurations keep the SSID in double quotes, while the connection info below
        // gets the bare name.
        config.SSID = "\"" + ssid + "\"";
        if (encrypted) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        // The id that addNetwork returns links the connection info below to this configuration.
        int networkId = wifi.addNetwork(config);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(wifiInfo).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(wifiInfo);
    }
}
