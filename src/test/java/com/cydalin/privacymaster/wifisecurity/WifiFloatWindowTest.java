package com.cydalin.privacymaster.wifisecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WifiFloatWindowTest {
    private static final String OTHER_APP = "com.example.other";
    private WifiSecurityManager manager;

    @Before
    public void setUp() {
        WifiTestNetwork.set(true, true);
        manager = WifiSecurityManager.getInstance();
    }

    /** Turns "check new Wi-Fi automatically" on the way the app does: the pref, then a config reload. */
    private void enableScanNewWifi() {
        Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_SCAN_NEW_WIFI_AUTO_ENABLE", true);
        NotificationCenter.sendNotification("hs.commons.config.CONFIG_CHANGED");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The float window as the window manager holds it, or null when it is not added. */
    private static WifiFloatWindow shownWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof WifiFloatWindow) {
                return (WifiFloatWindow) view;
            }
        }
        return null;
    }

    @Test
    public void newNetworkShowsTheWindowWithItsName() throws Exception {
        enableScanNewWifi();
        manager.updateState(WifiConnectionState.CONNECTED);

        manager.onPackageChanged(OTHER_APP);
        shadowOf(Looper.getMainLooper()).idle();

        WifiFloatWindow window = shownWindow();
        assertTrue(manager.isShowing());
        assertTrue(window != null);
        assertEquals(WifiConnectionState.UNKNOWN, window.connectionState);
        assertEquals(WifiTestNetwork.SSID, ((TextView) window.findViewById(R.id.wifi_error_content)).getText().toString());
    }

    @Test
    public void checkedNetworkHidesAndOwnAppHides() throws Exception {
        enableScanNewWifi();
        manager.onPackageChanged(OTHER_APP);
        assertTrue(shownWindow() != null);

        // The app's own screens always hide it.
        manager.onPackageChanged(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(null, shownWindow());

        // A white-listed network is no longer new.
        WifiModeManager.getInstance().addToWhiteList();
        manager.onPackageChanged(OTHER_APP);
        assertEquals(null, shownWindow());
    }

    @Test
    public void settingsOffKeepsTheWindowHidden() {
        manager.onPackageChanged(OTHER_APP);
        assertEquals(null, shownWindow());
    }

    @Test
    public void checkedNetworkShowsSpeedThenDisconnected() {
        WifiModeManager.getInstance().addToWhiteList();
        manager.updateState(WifiConnectionState.CONNECTED);
        manager.show();
        WifiFloatWindow window = shownWindow();
        assertEquals(WifiConnectionState.CONNECTED, window.connectionState);

        // The speed ticks once a second while the window shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(((TextView) window.findViewById(R.id.wifi_download_speed)).getText().toString().isEmpty());

        manager.updateState(WifiConnectionState.DISCONNECTED);
        TextView error = (TextView) window.findViewById(R.id.wifi_error_content);
        assertEquals(window.getContext().getString(R.string.wifi_float_window_disconnected), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, window.findViewById(R.id.wifi_right_content).getVisibility());
    }
}
