package com.cydalin.privacymaster.data;

import com.cydalin.privacymaster.Singletons;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The app as its manifest starts it (PMApplication). Database work runs off the main thread, as
 * the app runs it; the singletons the data layer keeps are dropped after each test, as a new
 * process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DataTestCase {

    interface Condition {
        boolean holds() throws Exception;
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void awaitStartup() throws Exception {
        // Singletons left by other test classes would hold another test's database.
        dropSingletons();
    }

    @After
    public void dropSingletons() throws Exception {
        awaitBackgroundWork();
        Singletons.drop(AppLockManager.class, ContactManager.class, CallManager.class, PrivacySmsManager.class);
        PrivacyDatabaseHelper.getInstance().close();
    }

    /** A new process on the same files: the data is loaded again from the database. */
    void restartData() throws Exception {
        dropSingletons();
        PrivacyDatabaseHelper.init(context());
    }

    static <T> T background(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(20, TimeUnit.SECONDS);
    }

    static void waitUntil(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits until no other thread runs the app's code (persist threads, start-up sync). */
    static void awaitBackgroundWork() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = appThreadRunning() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith("com.cydalin.privacymaster.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
