/*
 * Tests the Wi-Fi lock without the shared base class: the lock's preference is set directly, and
 * Wi-Fi state broadcasts are sent by hand to the receiver the manifest registers. Each round turns
 * Wi-Fi on, reports ENABLED, expects Wi-Fi to be off again, and then reports DISABLED. Two rounds
 * show that the receiver acts on every enable, not just the first.
 */
package com.cydalin.privacymaster.appprotect;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.tormerio.commons.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wi-Fi lock: Wi-Fi turned on while its lock is on is switched off again by the manifest's receiver, every time. */
@RunWith(RobolectricTestRunner.class)
public class RadioLockTest {

    @Test
    public void wifiTurnedOnWhileItsLockIsOnIsSwitchedOffEachTime() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Turns the lock on through its preference key, without any screen.
        Preferences.getInstance().putBoolean("PREF_KEY_WIFI_LOCK_ENABLED", true);

        for (int time = 0; time < 2; time++) {
            wifi.setWifiEnabled(true);
            reportWifiState(app, WifiManager.WIFI_STATE_ENABLED);
            assertFalse(wifi.isWifiEnabled());
            reportWifiState(app, WifiManager.WIFI_STATE_DISABLED);
        }
    }

    private static void reportWifiState(Context app, int state) {
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        // Broadcasts are delivered on the main looper, so it is idled before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
