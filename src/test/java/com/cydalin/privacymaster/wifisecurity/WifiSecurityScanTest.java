/*
 * Plays WifiSecurityMainActivity's scan through on a paused choreographer and a main-looper clock
 * the test moves by hand. It then checks what the scan hands to WifiSecurityResultActivity: the
 * error type under EXTRA, the white-list change, and the result screen's text, error button and ad
 * card. runScan waits in two phases: first for the rows on looper time, then for the internet
 * row's ping, which needs real time because it runs on its own thread. Other tests open the result
 * screen directly with a chosen extra, drive DeviceScanHandler on a worker thread to fill the
 * device count, and stop and restart the scan screen during its intro.
 */
package com.cydalin.privacymaster.wifisecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.TestSupport;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.tormerio.nativead.NativeAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiSecurityScanTest {
    /**
     * Key under which the scan screen stores its SecurityErrorType in the result intent and from
     * which the result screen reads it.
     */
    private static final String EXTRA = "com.cydalin.privacymaster.EXTRA_SCAN_RESULT";

    @Before
    public void setUp() throws Exception {
        // The ad requests of earlier tests count against the per-minute caps of the ad manager.
        TestSupport.dropSingletons(NativeAdManager.class);
        // Animation frames then run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
    }

    /** Plays the scan screen through and returns the intent that opens the result screen. */
    private Intent runScan() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, which starts the
        // intro animations on the paused clock.
        WifiSecurityMainActivity activity = Robolectric.buildActivity(WifiSecurityMainActivity.class).setup().get();
        // Reveal, logo and scan line; the first row resolves 1.5 s later and starts the ping.
        idleUntil(activity, 2);
        // Row 1 is the internet row; the loop below waits for its status to leave 1000, with a 4 s
        // real-time limit.
        ScanItem internet = (ScanItem) activity.resultAdapter.getItem(1);
        // The ping runs on its own thread, well within the 5 s the screen waits for it.
        long deadline = System.currentTimeMillis() + 4000;
        while (internet.getStatus() == 1000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // A little time each round, so that pending frames (and their barriers) pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Ten more seconds of looper time let the remaining rows and animations finish and the
        // screen start the result activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSecurityResultActivity.class.getName(), next.getComponent().getClassName());
        // The scan screen finishes itself as it hands over, so it is not left on the back stack.
        assertTrue(activity.isFinishing());
        return next;
    }

    /** Moves the clock on until the scan screen lists the given number of rows. */
    private static void idleUntil(WifiSecurityMainActivity activity, int rows) {
        // At most 100 rounds of 100 ms, so 10 s of looper time; resultAdapter is null until the
        // first row exists, and a target that is never reached just returns, leaving the caller's
        // asserts to fail.
        for (int i = 0; i < 100 && (activity.resultAdapter == null || activity.resultAdapter.getCount() < rows); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static WifiSecurityResultActivity openResult(Intent intent) {
        return Robolectric.buildActivity(WifiSecurityResultActivity.class, intent).setup().get();
    }

    private static String text(WifiSecurityResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void encryptedNetworkWithInternetEndsSafeAndIsWhiteListed() throws Exception {
        WifiTestNetwork.set("SafeNet", true, true);
        // The fresh SSID is not in the white list yet, so any white-listing seen after the scan
        // comes from this scan.
        assertFalse(WifiModeManager.getInstance().isInWhiteList());

        Intent result = runScan();

        assertEquals(SecurityErrorType.NO_ERROR, result.getSerializableExtra(EXTRA));
        assertTrue(WifiModeManager.getInstance().isInWhiteList());
        WifiSecurityResultActivity activity = openResult(result);
        assertEquals(activity.getString(R.string.wifi_scan_result_safe), text(activity, R.id.wifi_scan_result_text));
        // The error button stays INVISIBLE when the scan found no error.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scan_error_btn).getVisibility());
        // The Wi-Fi scan page's pool, started with the scan, fills the result's ad card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_card)).getChildCount());
    }

    @Test
    public void openNetworkEndsNotEncrypted() throws Exception {
        WifiTestNetwork.set("OpenNet", true, false);

        Intent result = runScan();

        assertEquals(SecurityErrorType.UNENCRYPTED, result.getSerializableExtra(EXTRA));
        // An unencrypted network ends the scan without being white-listed.
        assertFalse(WifiModeManager.getInstance().isInWhiteList());
        WifiSecurityResultActivity activity = openResult(result);
        assertEquals(activity.getString(R.string.wifi_scan_result_router_not_encrypted),
                text(activity, R.id.wifi_scan_result_text));
    }

    @Test
    public void wifiOffEndsDisconnectedWithSettingsButton() {
        WifiTestNetwork.set("OffNet", false, true);

        WifiSecurityMainActivity scan = Robolectric.buildActivity(WifiSecurityMainActivity.class).setup().get();
        // Five seconds of looper time cover the intro; with Wi-Fi off, the screen shows its
        // disconnected text and stays at stage 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.wifi_disconnected_text).getVisibility());
        assertEquals(0, scan.stage);

        // The live connection decides, whatever result the scan passed on.
        WifiSecurityResultActivity activity = openResult(new Intent(scan, WifiSecurityResultActivity.class)
                .putExtra(EXTRA, SecurityErrorType.NO_ERROR));
        assertEquals(activity.getString(R.string.wifi_scan_result_wifi_disconnected),
                text(activity, R.id.wifi_scan_result_text));
        View button = activity.findViewById(R.id.scan_error_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Clicking the error button opens the system Wi-Fi settings, checked through the started
        // intent's action.
        button.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void resultWithoutInternetNamesTheNetwork() {
        WifiTestNetwork.set("NoInternetNet", true, true);

        // Only the extra is set; the SSID in the message comes from the connection info that
        // WifiTestNetwork set.
        WifiSecurityResultActivity activity = openResult(new Intent()
                .putExtra(EXTRA, SecurityErrorType.DISCONNECTED_INTERNET));

        String message = text(activity, R.id.wifi_scan_result_text);
        assertTrue(message, message.contains("NoInternetNet"));
    }

    @Test
    public void deviceCountReachesTheResultScreen() throws Exception {
        WifiTestNetwork.set("CountNet", true, true);
        WifiSecurityResultActivity activity = openResult(new Intent().putExtra(EXTRA, SecurityErrorType.NO_ERROR));
        TextView counts = (TextView) activity.findViewById(R.id.wifi_shared_device_counts);
        assertEquals("0", counts.getText().toString());

        // The hosts the settings file names answer ping on this machine.
        WifiSecurityController controller = WifiSecurityController.getInstance();
        HandlerThread worker = new HandlerThread("testScan");
        worker.start();
        // The handler runs on the worker's looper, so the pings run off the main thread while the
        // test moves the main clock.
        DeviceScanHandler handler = new DeviceScanHandler(controller, worker.getLooper());
        // The hosts go in as a new ArrayList copied from PING_HOSTS, so nothing the handler does
        // to the list touches the constant.
        handler.sendMessage(Message.obtain(handler, DeviceScanHandler.MESSAGE_PING_HOST,
                new ArrayList<>(Arrays.asList(WifiSecurityController.PING_HOSTS))));
        long deadline = System.currentTimeMillis() + 4000;
        while ("0".equals(counts.getText().toString()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // A little time each round, so that pending frames (and their barriers) pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The worker is stopped before the asserts, so it does not outlive the test even when they
        // fail.
        worker.quit();

        assertNotEquals("0", counts.getText().toString());
        // The shown count must equal the controller's own count, so the screen shows the
        // controller's figure.
        assertEquals(String.valueOf(controller.getDeviceCount()), counts.getText().toString());
    }

    @Test
    public void scanLeftDuringTheIntroGoesOnWhenBack() {
        WifiTestNetwork.set("AwayNet", true, true);
        ActivityController<WifiSecurityMainActivity> controller =
                Robolectric.buildActivity(WifiSecurityMainActivity.class).setup();
        // Pausing and stopping right after setup leaves the screen in the background for the whole
        // intro.
        controller.pause().stop();
        // The scan line starts while the screen is away: no rows yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(controller.get().resultAdapter);

        // start() alone, with no further clock, creates the adapter, so the scan goes on as soon
        // as the screen returns.
        controller.start();

        assertNotNull(controller.get().resultAdapter);
        idleUntil(controller.get(), 2);
        assertEquals(2, controller.get().resultAdapter.getCount());
    }
}
