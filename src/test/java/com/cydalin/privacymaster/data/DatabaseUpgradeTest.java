/*
 * Writes a version-1 database by hand with one contact, one call, one conversation and one locked
 * app, then restarts the data layer on that file. The test then checks what the upgrade produced:
 * two modes with the first one current, the lock and its lock time kept, the call and the
 * conversation named after the contact with the same number, and an empty bookmark list.
 */
package com.cydalin.privacymaster.data;

import static com.cydalin.privacymaster.TestSupport.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class DatabaseUpgradeTest extends DataTestCase {

    /** The tables of version 1, as the later steps of DatabaseUpgrader expect them. */
    private static void writeVersion1Database() {
        // Deleting first means the CREATE TABLE statements never meet tables left by an earlier
        // test.
        context().deleteDatabase("privacy_master.db");
        File file = context().getDatabasePath("privacy_master.db");
        // openOrCreateDatabase needs the databases directory, which may not exist yet in a fresh
        // sandbox.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE Contact (_id text, raw_contact_id integer, display_name text, data1 text, timestamp long)");
        db.execSQL("CREATE TABLE Call (_id text, number text, date integer, type integer)");
        db.execSQL("CREATE TABLE SMS (_id integer primary key autoincrement, thread_id text, address text, body text, seen integer, type integer, date integer)");
        db.execSQL("CREATE TABLE SMSConversation (unread_count long, cid text, last_date long, last_message text, address text)");
        db.execSQL("CREATE TABLE LockedApp (package_name text, package_protect_state integer, time_locked integer, time_covered integer)");
        // The contact's number matches the call and conversation rows, and both are expected back
        // named Alice.
        db.execSQL("INSERT INTO Contact VALUES (?, ?, ?, ?, ?)", new Object[] { "c1", -1, "Alice", "5551234", 1L });
        db.execSQL("INSERT INTO Call VALUES (?, ?, ?, ?)", new Object[] { "k1", "5551234", 1000L, 3 });
        db.execSQL("INSERT INTO SMSConversation VALUES (?, ?, ?, ?, ?)", new Object[] { 1L, "s1", 1000L, "hi", "5551234" });
        db.execSQL("INSERT INTO LockedApp VALUES (?, ?, ?, ?)", new Object[] { "com.android.email", 1, 500L, 0L });
        // The stored version is what marks the file as version 1 for the helper to upgrade.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void upgradeFromVersion1KeepsLocksAndNamesCallsAndConversations() throws Exception {
        // The helper is closed here before its file is deleted and rewritten underneath it.
        dropSingletons();
        writeVersion1Database();
        restartData();
        CallManager.getInstance();
        PrivacySmsManager.getInstance();

        List<AppMode> modes = background(() -> AppLockManager.getInstance().getAllModes());
        assertEquals(2, modes.size());
        AppMode guest = background(() -> {
            AppLockManager manager = AppLockManager.getInstance();
            // Loads the current mode's protection states before isInState and getSessionState are
            // asked about the upgraded lock.
            manager.initModeStates(manager.getCurrentMode());
            return manager.getCurrentMode();
        });
        // After the upgrade, the first listed mode is expected to be the current one.
        assertEquals(modes.get(0).getId(), guest.getId());
        assertTrue(AppLockManager.getInstance().isInState(ProtectionType.LOCK, "com.android.email"));
        // 500 is the time_locked value of the version-1 row.
        assertEquals(500L, AppLockManager.getInstance().getSessionState("com.android.email").getLockTime());

        List<CallRecord2> calls = background(() -> CallManager.getInstance().getPrivacyCalls());
        assertEquals("Alice", calls.get(0).getName());
        List<CallRecord> conversations = background(() -> PrivacySmsManager.getInstance().getConversations());
        assertEquals("Alice", conversations.get(0).getName());
        // BookmarkManager must return an empty list without failing on the upgraded file.
        assertTrue(background(() -> BookmarkManager.getInstance().getBookmarks()).isEmpty());
    }
}
