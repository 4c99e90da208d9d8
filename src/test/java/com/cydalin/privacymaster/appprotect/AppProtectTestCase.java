/*
 * Runs the app under Robolectric with a gesture pattern already stored and fake installed apps, as
 * the base for the app-protect screen tests. Before each test the pattern is stored and background
 * work is awaited. Activities are opened through start, which records their controllers so the
 * teardown can destroy any still alive, wait for background work again, and then drop the
 * AppLockManager and PackageListManager singletons. The static helpers shape the shadowed system
 * around the app: packages with launcher activities, the usage-access app-op, usage stats that say
 * which app is in front, and touch input. waitUntil and pause advance both the Robolectric clock
 * and real time, because the app also works on its own threads.
 */
package com.cydalin.privacymaster.appprotect;

import com.cydalin.privacymaster.TestSupport;
import static com.cydalin.privacymaster.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.utils.PasswordPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app as its manifest starts it, with a pattern set and installed apps to protect. Work the app runs off the
 * main thread is awaited; the singletons the app keeps are dropped after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppProtectTestCase {

    /**
     * Package-visible so tests in this package can enter the same pattern that setPattern stores.
     */
    static final String PATTERN = "0125";
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Static, so it keeps rising across calls and across tests in the same JVM, and each
     * bringToFront is strictly later than the one before.
     */
    private static long lastUsed = System.currentTimeMillis();

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setPattern() {
        // Both the pattern and its style are stored before any activity starts, so the app begins
        // with a gesture password in pattern style.
        PasswordPrefs.setGesturePassword(PATTERN);
        PasswordPrefs.setPasswordStyle(InputMode.PATTERN);
        // all but the monitor's polling thread
        TestSupport.awaitBackgroundWork("AppGuard");
    }

    @After
    public void dropSingletons() throws Exception {
        // Only activities opened through start are known here. The isDestroyed check skips those a
        // test already finished, so each one is torn down once.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Waiting again before the singletons are dropped lets work started by the destroyed
        // activities finish against the instances being dropped rather than the next test's.
        TestSupport.awaitBackgroundWork("AppGuard");
        TestSupport.dropSingletons(AppLockManager.class, PackageListManager.class);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible. The focus change and idle
        // then let code that waits for window focus or for posted messages run before the activity
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        controller.windowFocusChanged(true);
        idle();
        return controller.get();
    }

    /** An installed app with a launcher activity, as the lockable app list sees it. */
    static void install(String packageName, String label) throws Exception {
        // This changes only the shadow package manager. The app's list learns of the package only
        // through the refresh below.
        addPackage(packageName, label);
        // A reload that is running drops the refreshes asked for meanwhile: ask until one takes.
        waitUntil(() -> {
            PackageListManager.getInstance().refresh();
            return PackageListManager.getInstance().findApplicationInfo(packageName) != null;
        });
    }

    static void addPackage(String packageName, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.name = label;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context().getPackageManager()).installPackage(info);
        // The launcher activity is the package name plus ".Main", so "com.example.mail" gets
        // "com.example.mail.Main". The MAIN/LAUNCHER filter on it is what lets the package resolve
        // as launchable.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The app's usage access: AppOpsManager.MODE_ALLOWED grants it, any other mode leaves it not granted. */
    static void setUsageAccessMode(int mode) {
        AppOpsManager appOps = (AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this app's own uid and package, the pair used when the app checks
        // its own usage access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName(), mode);
    }

    /** The given package becomes the most recently used one, which the usage stats report as in front. */
    static void bringToFront(String packageName) {
        long now = System.currentTimeMillis();
        // Each call lands at least one second after the previous one, even within the same
        // millisecond. With lastUsed 4900 and now 5000, two calls give 5900 and then 6900, so the
        // package from the latest call is always the newest.
        lastUsed = Math.max(lastUsed + 1000, now);
        UsageStatsManager usage = (UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE);
        // Every entry spans the last second, ending now. Only the lastTimeUsed value differs from
        // one call to the next.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now)
                .setLastTimeUsed(lastUsed).build());
    }

    /** Waits up to 10 s (on the clock of the app and in real time, which its threads need) for the condition. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 attempts at 50 ms each make up the 10 s in the comment above.
        TestSupport.waitUntil(200, Duration.ZERO, Duration.ofMillis(50), 50, condition);
    }

    /** Lets the app's clock, its handlers (the monitor's polling among them) and its threads run for a while. */
    static void pause(long ms) throws Exception {
        // Each 50 ms step first advances the Robolectric clock and runs what is due, then sleeps
        // the same 50 ms in real time. ms is rounded up to a multiple of 50: 120 gives three
        // steps, and 0 gives none.
        for (long t = 0; t < ms; t += 50) {
            idle(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The grid cell showing the given app. */
    static View cell(View root, String packageName) {
        // Searches depth-first from root. A cell is recognised by an AppCellHolder tag carrying
        // the package name. The first match in child order is returned, or null if nothing
        // matches.
        if (root.getTag() instanceof AppCellHolder && packageName.equals(((AppCellHolder) root.getTag()).packageName)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cell(((ViewGroup) root).getChildAt(i), packageName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Slides a finger across the view from its left edge to its right edge. */
    static void slide(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Both events share downTime t, and the up comes 300 ms later. The finger moves from 10%
        // to 90% of the width at mid height, 80 px on a 100 px wide view. No MOVE events are sent
        // in between.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.1f, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, view.getWidth() * 0.9f, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Runs whatever the view posted in reaction to the slide before the caller checks the
        // result.
        idle();
    }
}
