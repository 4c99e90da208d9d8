/*
 * Checks the daily privacy check from start to end under Robolectric. The app's start must already
 * have scheduled a repeating daily alarm and started DaemonService, and a check run by that
 * service must turn a new intruder selfie into a notification. The test puts a selfie file and two
 * preferences in place, creates the service from the captured start intent, then fires the check
 * broadcast and waits for notification 101 next to the service's own notification 100.
 */
package com.cydalin.privacymaster.utils;

import com.cydalin.privacymaster.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cydalin.privacymaster.DaemonService;
import com.cydalin.privacymaster.data.MediaManager;
import com.tormerio.commons.utils.Preferences;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The daily privacy check: the app's start schedules it and starts the daemon service, which runs it when the alarm fires.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

    /**
     * Annotated for both phases, so a MediaManager left by an earlier test is gone before this one
     * runs, and the one made here is gone after it.
     */
    @Before
    @After
    public void dropSingletons() throws Exception {
        // the media singleton keeps the context (files dir) of the test that made it
        TestSupport.dropSingletons(MediaManager.class);
    }

    @Test
    public void dailyCheckNotifiesOfANewIntruderSelfie() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing in the test schedules this alarm; it exists because Robolectric creates the
        // application before the test method runs.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull("daily alarm scheduled", alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        File dir = new File(app.getFilesDir(), "Intruder Selfies");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "20240101_120000.jpg")).close();
        // Both flags are written before the service is created, so the check reads them in this
        // state.
        Preferences.getInstance().putBoolean("PREF_FIRST_TIME_TRIGGER_NOTIFICATION", false);
        Preferences.getInstance().putBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", true);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());
        // The service was only started during app start; building it from that same intent and
        // calling create() runs its setup, after which notification 100 must be posted.
        Robolectric.buildService(DaemonService.class, started).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("daemon notification", shadowOf(manager).getNotification(100));
        assertNull(shadowOf(manager).getNotification(101));
        app.sendBroadcast(new Intent(DaemonService.ACTION_CHECK_NEW_PRIVACY_INFO));
        // Each round runs queued main-looper work, then lets 100 ms of real time pass so that work
        // finished off the main thread can reach the looper; 50 rounds cap the wait at about 5 s.
        for (int i = 0; i < 50 && shadowOf(manager).getNotification(101) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("intruder notification", shadowOf(manager).getNotification(101));
    }
}
