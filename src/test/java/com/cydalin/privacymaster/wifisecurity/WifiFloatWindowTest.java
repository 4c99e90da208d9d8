/*
 * Drives WifiSecurityManager through foreground-package changes, connection-state updates and
 * direct show() calls, and finds the float window among the views the shadowed window manager
 * holds. Settings reach the manager through the preference writes plus the config-changed
 * notification in settings(), so tests change them there and not by prefs alone. WifiTestNetwork
 * gives each test its own SSID, which keeps the network new to the white list until a test adds
 * it. The last test checks that WifiSecurityController feeds a speed listener once per second of
 * looper time and stops after removal.
 */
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiFloatWindowTest {
    /**
     * Any package other than the app's own stands for another app in front, the case in which the
     * window may show.
     */
    private static final String OTHER_APP = "com.example.other";
    private WifiSecurityManager manager;

    @Before
    public void setUp() {
        manager = WifiSecurityManager.getInstance();
    }

    /** Sets both settings the way the app does: the prefs, then a config reload. */
    private static void settings(boolean scanNewWifi, boolean floatWidget) {
        Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_SCAN_NEW_WIFI_AUTO_ENABLE", scanNewWifi);
        Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_FLOAT_WIDGET_ENABLE", floatWidget);
        // Idling the main looper after the notification lets the manager's config reload run
        // before the test acts on the new values.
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
    public void newNetworkShowsTheWindowWithItsName() {
        WifiTestNetwork.set("CafeNet", true, true);
        settings(true, false);
        manager.updateState(WifiConnectionState.CONNECTED);

        manager.onPackageChanged(OTHER_APP);

        WifiFloatWindow window = shownWindow();
        // Both isShowing and the window manager's view list are checked, so the manager's flag and
        // the real window must agree.
        assertTrue(manager.isShowing());
        assertTrue(window != null);
        // Although updateState(CONNECTED) ran first, the window opened for a new network starts at
        // UNKNOWN and shows the SSID in its error row.
        assertEquals(WifiConnectionState.UNKNOWN, window.connectionState);
        assertEquals("CafeNet", ((TextView) window.findViewById(R.id.wifi_error_content)).getText().toString());
    }

    @Test
    public void checkedNetworkHidesAndOwnAppHides() {
        WifiTestNetwork.set("OfficeNet", true, true);
        settings(true, false);
        // Scan-new-Wi-Fi is on and OfficeNet is not white-listed yet, so another app in front
        // shows the window.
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
        WifiTestNetwork.set("HotelNet", true, true);
        // With both settings off, a new network and another app in front are not enough to show
        // the window.
        settings(false, false);
        manager.onPackageChanged(OTHER_APP);
        assertEquals(null, shownWindow());
    }

    @Test
    public void disconnectedWindowSaysSo() {
        WifiTestNetwork.set("HomeNet", false, true);
        manager.updateState(WifiConnectionState.DISCONNECTED);
        // The window is opened with show() alone, so what it shows depends only on the network
        // being off and the DISCONNECTED state.
        manager.show();

        WifiFloatWindow window = shownWindow();
        assertEquals(WifiConnectionState.DISCONNECTED, window.connectionState);
        TextView error = (TextView) window.findViewById(R.id.wifi_error_content);
        assertEquals(window.getContext().getString(R.string.wifi_float_window_disconnected), error.getText().toString());
        // In this state the right-hand part is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, window.findViewById(R.id.wifi_right_content).getVisibility());
    }

    @Test
    public void firstShowPlacesTheOpenBarOnScreen() {
        WifiTestNetwork.set("FirstNet", true, true);
        // Resetting this preference makes this show count as a first one; the network is
        // white-listed, so it is not treated as new.
        Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_HAD_SHOW_CONNECTED_STATE_BAR", false);
        WifiModeManager.getInstance().addToWhiteList();
        manager.updateState(WifiConnectionState.CONNECTED);
        manager.show();
        WifiFloatWindow window = shownWindow();

        // The first layout places the window; the bar is open, so all of it is on screen.
        shadowOf(Looper.getMainLooper()).idle();

        // A view wider than its bar means the bar is open; x equal to screenWidth minus viewWidth
        // puts the right edge on the screen's edge, e.g. a 1080 screen and a 600 view give x =
        // 480.
        assertTrue(window.viewWidth > window.barWidth);
        assertEquals(window.screenWidth - window.viewWidth, window.layoutParams.x);
    }

    @Test
    public void speedTicksEverySecondWhileListened() throws InterruptedException {
        WifiTestNetwork.set("HomeNet", true, true);
        final List<long[]> speeds = new ArrayList<>();
        TrafficSpeedListener listener = new TrafficSpeedListener() {
            @Override
            public void onSpeedUpdate(long txSpeed, long rxSpeed) {
                speeds.add(new long[]{txSpeed, rxSpeed});
            }
        };
        // The listener is added from the test thread; the idle runs whatever the add posts to the
        // main looper before the clock moves.
        WifiSecurityController.getInstance().addSpeedListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        tick();
        tick();

        // Two one-second ticks give exactly two updates, so the listener is fed once per second of
        // looper time.
        assertEquals(2, speeds.size());
        // An idle connection still shows a little traffic.
        assertTrue(speeds.get(1)[0] > 0 && speeds.get(1)[1] > 0);

        WifiSecurityController.getInstance().removeSpeedListener(listener);
        // After removal another second passes with no new update, so the controller no longer
        // calls this listener.
        tick();
        assertEquals(2, speeds.size());
    }

    /** One second on the looper's clock; the speed is measured on the wall clock, which must move too. */
    private static void tick() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
