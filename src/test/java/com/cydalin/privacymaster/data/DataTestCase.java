/*
 * Base for the data-layer tests. Before and after each test it waits for background work to
 * finish, clears the managers' singletons and closes the database helper, so each test sees only
 * the rows it writes. restartData reopens the same database file to stand in for a new process.
 * waitUntil polls a condition on the test thread.
 */
package com.cydalin.privacymaster.data;

import com.cydalin.privacymaster.TestSupport;
import static com.cydalin.privacymaster.TestSupport.awaitBackgroundWork;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The app as its manifest starts it (PMApplication). Database work runs off the main thread, as
 * the app runs it; the singletons the data layer keeps are dropped after each test, as a new
 * process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DataTestCase {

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
        // no other thread runs the app's code (persist threads, start-up sync)
        awaitBackgroundWork();
        // The wait in awaitBackgroundWork comes first, so no background thread is still using a
        // manager or the helper when they are dropped and closed.
        TestSupport.dropSingletons(AppLockManager.class, ContactManager.class, CallManager.class, PrivacySmsManager.class);
        PrivacyDatabaseHelper.getInstance().close();
    }

    /** A new process on the same files: the data is loaded again from the database. */
    void restartData() throws Exception {
        dropSingletons();
        // Runs after the drop and close, so managers created after this call read from the
        // reopened file.
        PrivacyDatabaseHelper.init(context());
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fixed polling settings shared by the data tests; HomeTest differs only in the second
        // argument.
        TestSupport.waitUntil(200, Duration.ZERO, Duration.ZERO, 50, condition);
    }
}
