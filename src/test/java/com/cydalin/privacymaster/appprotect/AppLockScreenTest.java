/*
 * Robolectric tests of app locking, built on AppProtectTestCase helpers such as install,
 * bringToFront, pause, start and slide. Each test sets protections through the data
 * AppLockManager, moves a package to the foreground and scans the started-activity queue for a
 * lock, cover or alert screen whose extra names that package. That intent is then started by hand
 * and driven by gestures, clicks or broadcasts. Whether the next foreground switch brings up a
 * lock screen shows whether the relock policy held.
 */
package com.cydalin.privacymaster.appprotect;

import static com.cydalin.privacymaster.TestSupport.draw;
import static com.cydalin.privacymaster.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.lockscreen.AppCoverActivity;
import com.cydalin.privacymaster.appprotect.lockscreen.AppLockActivity;
import com.cydalin.privacymaster.appprotect.lockscreen.LockAlertActivity;
import com.cydalin.privacymaster.appprotect.monitor.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The monitor puts the lock screen in front of a locked app that comes to the foreground; the pattern lets it
 * through until the relock policy locks it again. A newly installed app is offered for locking.
 */
public class AppLockScreenTest extends AppProtectTestCase {

    /**
     * Package names the tests use; in these tests LAUNCHER is only brought to the front, to move
     * BANK to the back.
     */
    private static final String BANK = "com.example.bank";
    private static final String LAUNCHER = "com.example.launcher";

    /** The lock screen the monitor opened over the given app within the given time, or null. */
    private static Intent lockScreen(String packageName, long ms) throws Exception {
        return screenOver(AppLockActivity.class, packageName, ms);
    }

    private static Intent screenOver(Class<?> screen, String packageName, long ms) throws Exception {
        // Polls in 50 ms steps, so 10000 ms allows 201 polls. Each poll drains every started
        // intent and discards the ones for other screens or packages, so those cannot be read
        // again later.
        for (long t = 0; t <= ms; t += 50) {
            for (Intent started; (started = shadowOf(context()).getNextStartedActivity()) != null; ) {
                if (started.getComponent().getClassName().equals(screen.getName())
                        && packageName.equals(started.getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"))) {
                    return started;
                }
            }
            pause(50);
        }
        return null;
    }

    /** Brings the app to the front and tells whether the lock screen opened over it. */
    private static boolean locksWhenOpened(String packageName) throws Exception {
        bringToFront(packageName);
        // 1500 ms is the window for a lock screen to count; a miss returns false instead of
        // failing.
        return lockScreen(packageName, 1500) != null;
    }

    @Test
    public void aCoveredAppGetsTheCrashCoverWhoseSlideOpensTheLockScreen() throws Exception {
        install(BANK, "Bank");
        setUsageAccessMode(AppOpsManager.MODE_ALLOWED);
        // Fully qualified because the monitor package's AppLockManager is imported under the same
        // simple name.
        com.cydalin.privacymaster.data.AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, BANK);
        com.cydalin.privacymaster.data.AppLockManager.getInstance().applyProtection(ProtectionType.COVER, BANK);
        bringToFront(BANK);
        // The host does not start activities from startActivity, so the cover intent found in the
        // queue is started by hand.
        AppCoverActivity cover = start(AppCoverActivity.class, screenOver(AppCoverActivity.class, BANK, 10000));
        assertEquals(cover.getString(R.string.app_cover_crash_text_part_1) + " Bank " + cover.getString(R.string.app_cover_crash_text_part_2),
                ((TextView) cover.findViewById(R.id.crash_info)).getText().toString());

        // The slide is what requests the lock screen, which is read from the cover's own
        // started-activity queue.
        slide(cover.findViewById(R.id.close_slide));

        Intent lock = shadowOf(cover).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(BANK, lock.getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));
    }

    /** The locked app opens, the lock screen comes up over it and takes the front. */
    private AppLockActivity openLockedApp() throws Exception {
        install(BANK, "Bank");
        setUsageAccessMode(AppOpsManager.MODE_ALLOWED);
        com.cydalin.privacymaster.data.AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, BANK);
        bringToFront(BANK);
        Intent lock = lockScreen(BANK, 10000);
        assertEquals("Bank", lock.getStringExtra("KEY_PROTECTED_APP_NAME"));
        // This app's own package takes the front before the screen starts; the 800 ms pause and
        // the drain below clear any repeat lock requests, so later checks see only new ones.
        bringToFront(context().getPackageName());
        pause(800);
        while (shadowOf(context()).getNextStartedActivity() != null) {
            // the lock screen was asked for again before it came to the front
        }
        return start(AppLockActivity.class, lock);
    }

    @Test
    public void theRightPatternLetsALockedAppThroughUntilItIsClosed() throws Exception {
        AppLockActivity screen = openLockedApp();

        // A pattern other than PATTERN leaves the result code unset, and BANK still locks when
        // brought to the front.
        draw(screen, "0367");
        idle();
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(locksWhenOpened(BANK));

        bringToFront(context().getPackageName());
        pause(800);
        draw(screen, PATTERN);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // After a RESULT_OK unlock, BANK comes to the front with no lock screen within the 1500 ms
        // window.
        assertFalse(locksWhenOpened(BANK));

        // Relock after the app is closed (the default policy).
        bringToFront(LAUNCHER);
        pause(800);
        assertTrue(locksWhenOpened(BANK));
    }

    @Test
    public void afterScreenOffPolicyLetsTheAppThroughUntilTheScreenTurnsOff() throws Exception {
        // The relock mode is held by the monitor AppLockManager, not the data one, and is set
        // before openLockedApp so the unlock follows this policy.
        AppLockManager.getInstance().setLockMode(AppLockManager.MODE_AFTER_SCREEN_OFF);
        AppLockActivity screen = openLockedApp();
        draw(screen, PATTERN);
        idle();
        // Under this mode a successful unlock starts UnlockSuccessAlertActivity, whose message
        // names the unlocked app.
        Intent explained = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnlockSuccessAlertActivity.class.getName(), explained.getComponent().getClassName());
        UnlockSuccessAlertActivity alert = start(UnlockSuccessAlertActivity.class, explained);
        assertEquals(alert.getString(R.string.unlocked_success_body, "Bank"),
                ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
        alert.findViewById(R.id.alert_button_ok).performClick();
        assertTrue(alert.isFinishing());

        assertFalse(locksWhenOpened(BANK));
        bringToFront(LAUNCHER);
        pause(800);
        // Going to LAUNCHER and back does not relock under this mode, unlike the default policy
        // tested above.
        assertFalse(locksWhenOpened(BANK));

        // SCREEN_OFF and then SCREEN_ON, 300 ms apart, end the unlocked period; a lock screen must
        // then come up within 10 seconds over BANK, which is still in front.
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        pause(300);
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNotNull(lockScreen(BANK, 10000));
    }

    @Test
    public void theAlertForANewlyInstalledAppLocksIt() throws Exception {
        // A package the lock manager has not seen, added with the label Messenger, which the alert
        // text and the toast are checked for.
        String messenger = "com.whatsapp";
        addPackage(messenger, "Messenger");
        // The host keeps no data scheme in manifest filters, so the install broadcast goes to the receivers the
        // manifest names for its action.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + messenger));
        for (BroadcastReceiver receiver : shadowOf(context()).getReceiversForIntent(added)) {
            receiver.onReceive(context(), added);
        }
        Intent[] offer = new Intent[1];
        // This one-argument waitUntil comes from the base class, not TestSupport. The array
        // carries the matching intent out of the lambda, which cannot assign a local, and
        // non-matching intents polled here are consumed.
        waitUntil(() -> (offer[0] = shadowOf(context()).getNextStartedActivity()) != null
                && offer[0].getComponent().getClassName().equals(LockAlertActivity.class.getName()));
        LockAlertActivity alert = start(LockAlertActivity.class, offer[0]);
        assertTrue(((TextView) alert.findViewById(R.id.alert_message)).getText().toString().contains("Messenger"));

        // OK applies LOCK to the new package, finishes the alert and shows a toast made of the
        // locked string, a space and the label.
        alert.findViewById(R.id.alert_button_ok).performClick();

        assertTrue(com.cydalin.privacymaster.data.AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, messenger));
        assertTrue(alert.isFinishing());
        assertEquals(alert.getString(R.string.lock_alert_locked_toast) + " Messenger", ShadowToast.getTextOfLatestToast());
    }
}
