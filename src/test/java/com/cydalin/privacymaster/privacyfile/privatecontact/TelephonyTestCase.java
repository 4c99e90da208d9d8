/*
 * Sets up a fake device for the private-contact tests: one in-memory provider class serves the
 * call log, the SMS store and contact phones, and helpers open the privacy files screen. Each test
 * gets three provider instances, one per authority, each with its own database. A PIN is set
 * before every test, and the test waits for background work to finish. Helpers add rows through
 * the content resolver, count rows through the same path, and find a page by class. After each
 * test, all background work must settle before the data singletons are dropped, so the next test
 * builds them again from fresh providers.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import com.cydalin.privacymaster.TestSupport;
import static com.cydalin.privacymaster.TestSupport.idle;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacySmsManager;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The device's contacts, call log and SMS store, as the system providers serve them (an in-memory
 * table each), and the privacy files screen the user starts from.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TelephonyTestCase {

    /**
     * Creates all three tables in every instance, but only the table its routing picks for an
     * authority is ever used.
     */
    public static class SystemStoreProvider extends ContentProvider {
        /**
         * Created with a null path, so the database exists only in memory and lasts as long as
         * this provider instance, which is one test.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns follow the CallLog.Calls names, so app code that reads those constants finds
            // matching columns.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, type INTEGER, date INTEGER, duration INTEGER, new INTEGER, is_read INTEGER)");
            // data1 is the column name the phone-number constant uses, so queries written with the
            // contacts API constants match.
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, data1 TEXT, display_name TEXT, raw_contact_id INTEGER)");
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id TEXT, address TEXT, date INTEGER, body TEXT, type INTEGER, read INTEGER, seen INTEGER, status INTEGER)");
            return true;
        }

        /**
         * Routes only by authority: "call_log" gives calls, "sms" gives sms, and anything else,
         * such as the contacts authority, gives phones, whatever the path.
         */
        private static String table(Uri uri) {
            return "call_log".equals(uri.getAuthority()) ? "calls" : "sms".equals(uri.getAuthority()) ? "sms" : "phones";
        }

        /** content://sms/inbox holds type 1, content://sms/sent type 2. */
        private static String where(Uri uri, String selection) {
            String segment = uri.getLastPathSegment();
            String box = "inbox".equals(segment) ? "type=1" : "sent".equals(segment) ? "type=2" : null;
            return box == null ? selection : selection == null ? box : "(" + selection + ") AND " + box;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String from = table(uri);
            // The group_ aliases keep the joined columns from clashing with sms.address and
            // sms.date, so plain column names in the projection and selection stay unambiguous.
            // "conversations" is neither inbox nor sent, so where() adds no type filter here.
            if ("conversations".equals(uri.getLastPathSegment())) {
                // One row per address: its latest message, in the provider's "groups" alias.
                from = "sms JOIN (SELECT address AS group_address, MAX(date) AS group_date FROM sms GROUP BY address) AS groups"
                        + " ON address = group_address AND date = group_date";
            }
            return db.query(from, projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned uri is the caller's uri with the new row id appended; if SQLite rejects
            // the row, -1 is appended.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUpDevice() throws Exception {
        // Each registration builds a new provider instance, so the three authorities never share a
        // database.
        Robolectric.setupContentProvider(SystemStoreProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(SystemStoreProvider.class, "sms");
        Robolectric.setupContentProvider(SystemStoreProvider.class, ContactsContract.AUTHORITY);
        // With a password the vault's actions run straight away (the session is unlocked).
        PasswordPrefs.setPasswordStyle(InputMode.PIN);
        PasswordPrefs.setPinPassword("1234");
        // The test body starts only after no app thread is running and the executor's task count
        // has stopped changing.
        awaitBackgroundWork();
    }

    @After
    public void dropSingletons() throws Exception {
        // Running work must finish first, so no task still uses a manager while it is being
        // dropped.
        awaitBackgroundWork();
        // A new process starts without them.
        // The framework's preferences outlive the test: take the password back.
        PasswordPrefs.setPinPassword("PASSWORD_PLACEHOLDER");
        TestSupport.dropSingletons(ContactManager.class, CallManager.class, PrivacySmsManager.class);
    }

    /**
     * Every call lasts 10 seconds; name, new and is_read stay null.
     */
    static void call(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 10);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    static void sms(String address, int type, long date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", type);
        values.put("date", date);
        values.put("body", body);
        values.put("seen", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/"), values);
    }

    static void phoneContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("data1", number);
        // Every contact gets raw contact 7, so all phone rows share one raw contact.
        values.put("raw_contact_id", 7);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    static int count(Uri uri, String selection, String... args) {
        // A null projection returns every column. The try block closes the cursor once the count
        // is read. Box filtering by uri applies as in where().
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    /** The privacy files screen on the given tab, with its six pages alive. */
    static PrivacyFilesMainActivity openFiles(int tab) {
        // setup() takes the activity through create, start and resume, so its pages exist on
        // return.
        return Robolectric.buildActivity(PrivacyFilesMainActivity.class,
                new Intent().putExtra("INTENT_KEY_TAB_INDEX", tab)).setup().get();
    }

    static <T> T page(PrivacyFilesMainActivity main, Class<T> type) {
        // Returns the first fragment of the class. When more than one page shares a class, the
        // fragment manager's order decides which one is returned.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        TestSupport.waitUntil(400, Duration.ZERO, Duration.ZERO, 25, condition);
    }

    /**
     * Waits until no other thread runs the app's code and the shared executor takes no new work;
     * work that never settles fails.
     */
    static void awaitBackgroundWork() throws InterruptedException {
        // quiet counts rounds in a row with no app thread running and no change in the executor's
        // total scheduled task count. Five such rounds end the wait.
        int quiet = 0;
        // -1 can never match a real task count, so the first round always resets quiet. Counts of
        // 3,3,3,3,3,3 give quiet 0,1,2,3,4,5, and the loop stops after six rounds.
        long tasks = -1;
        // Capped at 1000 rounds of at least 20 ms each, so work that never settles fails after
        // about 20 seconds or more.
        for (int i = 0; i < 1000 && quiet < 5; i++) {
            idle();
            long now = TaskExecutor.getInstance().getExecutor().getTaskCount();
            quiet = TestSupport.appThreadRunning() || now != tasks ? 0 : quiet + 1;
            tasks = now;
            Thread.sleep(20);
        }
        if (quiet < 5) {
            throw new AssertionError("the app's background work does not settle");
        }
    }
}
