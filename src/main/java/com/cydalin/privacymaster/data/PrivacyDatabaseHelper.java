/*
 * Keeps contacts, calls, SMS messages and conversations, bookmarks, custom modes, WifiMode rows
 * and per-mode locked apps in one SQLite database, and maps rows to and from record objects. One
 * shared helper is created by init and returned by getInstance, so init must run before any caller
 * uses it. Each database method asserts it is off the main thread, then opens the database through
 * SQLiteOpenHelper, which builds the schema on first use and hands version changes to
 * DatabaseUpgrader. List-based writes compile one statement, rebind it per item and commit in one
 * transaction, so a failing item rolls back the whole batch.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivacyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper, null until init runs.
     */
    private static PrivacyDatabaseHelper instance = null;

    /**
     * Must run with a Context before any getInstance caller; each later call replaces the shared
     * helper with a new one rather than reusing it.
     */
    public static void init(Context context) {
        instance = new PrivacyDatabaseHelper(context);
    }

    public static PrivacyDatabaseHelper getInstance() {
        return instance;
    }

    private PrivacyDatabaseHelper(Context context) {
        // Version 5: SQLiteOpenHelper calls onCreate when the file does not exist and onUpgrade
        // when the stored version is lower, on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, "privacy_master.db", null, 5);
    }

    /**
     * Builds every table and index and seeds two default modes inside one transaction, so an
     * exception partway rolls back the tables already created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        TableHelper.assertNotMainThread();
        db.beginTransaction();
        try {
            // One map is reused for every table; clear() before each new set keeps the previous
            // table's columns out of the next createTable call.
            HashMap<String, String> columns = new HashMap<>();
            columns.put("_id", "text");
            columns.put("raw_contact_id", "integer");
            columns.put("display_name", "text");
            columns.put("data1", "text");
            columns.put("timestamp", "long");
            TableHelper.createTable(db, "Contact", columns);
            // Indexes data1, which insertContacts fills with each contact's number.
            db.execSQL("CREATE INDEX IF NOT EXISTS IndexNumber ON Contact (data1);");

            columns.clear();
            columns.put("_id", "text");
            columns.put("number", "text");
            columns.put("date", "integer");
            columns.put("type", "integer");
            columns.put("name", "text");
            columns.put("duration", "integer");
            TableHelper.createTable(db, "Call", columns);

            columns.clear();
            // Only SMS gets an autoincrementing key: insertSmsMessages omits _id and lets SQLite
            // assign it, while the other _id columns are declared as plain text.
            columns.put("_id", "integer primary key autoincrement");
            columns.put("thread_id", "text");
            columns.put("address", "text");
            columns.put("body", "text");
            columns.put("seen", "integer");
            columns.put("type", "integer");
            columns.put("date", "integer");
            TableHelper.createTable(db, "SMS", columns);

            columns.clear();
            // SMSConversation has no _id column; rows are matched by address on delete and by cid
            // on update.
            columns.put("unread_count", "long");
            columns.put("cid", "text");
            columns.put("last_date", "long");
            columns.put("last_message", "text");
            columns.put("address", "text");
            columns.put("display_name", "text");
            TableHelper.createTable(db, "SMSConversation", columns);

            columns.clear();
            // LockedApp has no key; a package is identified by package_name together with mode_id,
            // so the same package can have one row per mode.
            columns.put("package_name", "text");
            columns.put("package_protect_state", "integer");
            columns.put("time_locked", "integer");
            columns.put("time_covered", "integer");
            columns.put("mode_id", "text");
            TableHelper.createTable(db, "LockedApp", columns);
            // Speeds the package_name lookups made by fetchLockState, deleteLockedApp and
            // updateLockState.
            db.execSQL("CREATE INDEX IF NOT EXISTS IndexPackageName ON LockedApp (package_name);");

            columns.clear();
            columns.put("_id", "text");
            columns.put("mode_name", "text");
            columns.put("timestamp", "long");
            columns.put("default_flag", "integer");
            TableHelper.createTable(db, "CustomMode", columns);

            columns.clear();
            columns.put("_id", "text");
            columns.put("mode_id", "text");
            TableHelper.createTable(db, "WifiMode", columns);

            // A freshly created database starts with these two CustomMode rows, inserted in the
            // same transaction as the schema.
            AppMode guestMode = new AppMode("Guest Mode", 0L, true);
            AppMode homeMode = new AppMode("Home Mode", 1L, true);
            db.insert("CustomMode", null, guestMode.toInsertValues());
            db.insert("CustomMode", null, homeMode.toInsertValues());
            columns.clear();
            columns.put("_id", "text");
            columns.put("title", "text");
            columns.put("url", "text");
            columns.put("icon", "blob");
            columns.put("privacy_time", "long");
            TableHelper.createTable(db, "Bookmark", columns);
            // Marks success only after all tables and seed rows are in place; without it
            // endTransaction rolls back everything above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schema changes between versions are delegated entirely to DatabaseUpgrader.
        TableHelper.assertNotMainThread();
        DatabaseUpgrader.upgradeDatabase(db, oldVersion, newVersion);
    }

    boolean insertRow(PrivacyRecord row, String tableName) {
        TableHelper.assertNotMainThread();
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so false means the row
        // was not written.
        return getWritableDatabase().insert(tableName, null, row.toInsertValues()) != -1;
    }

    boolean deleteRow(PrivacyRecord row, String tableName) {
        TableHelper.assertNotMainThread();
        // Returns false without touching the database for a null row or an empty id; otherwise
        // true only if the delete removed at least one row.
        return row != null
                && !TextUtils.isEmpty(row.getId())
                && getWritableDatabase().delete(tableName, "_id=?", new String[] { row.getId() }) > 0;
    }

    /**
     * Writes row.toUpdateValues() to the row with the same _id. row must not be null since getId
     * is called unguarded; an empty id or null values skip the write, and database exceptions are
     * printed and swallowed, so callers get no result either way.
     */
    void updateRow(PrivacyRecord row, String tableName) {
        TableHelper.assertNotMainThread();
        if (!TextUtils.isEmpty(row.getId())) {
            ContentValues contentValues = row.toUpdateValues();
            if (contentValues != null) {
                try {
                    getWritableDatabase().update(tableName, contentValues, "_id = ?", new String[] { row.getId() });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /********
     * Contact table start
     ********/

    List<PrivacyContact> getContacts() {
        // Returns every stored contact, newest timestamp first; an empty table gives an empty
        // list, never null.
        TableHelper.assertNotMainThread();
        List<PrivacyContact> contacts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("Contact",
                              null,
                              null,
                              null,
                              null,
                              null,
                              "timestamp desc");
            if (cursor == null) {
                return contacts;
            }

            while (cursor.moveToNext()) {
                contacts.add(new PrivacyContact(cursor, false));
            }
        } finally {
            // Closing in finally releases the cursor even if a PrivacyContact constructor throws
            // partway through the rows.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Compiles one INSERT and rebinds it per contact inside a single transaction. bindString
     * rejects null, so a contact with a null id, name or number throws and rolls back every
     * contact inserted before it; an empty list commits nothing.
     */
    void insertContacts(List<PrivacyContact> contacts) {
        TableHelper.assertNotMainThread();
        SQLiteStatement insert = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            insert = db.compileStatement("INSERT INTO Contact(_id, display_name, data1, raw_contact_id, timestamp) VALUES(?,?,?,?,?)");
            for (PrivacyContact contact : contacts) {
                insert.bindString(1, contact.getId());
                insert.bindString(2, contact.getDisplayName());
                insert.bindString(3, contact.getNumber());
                insert.bindLong(4, contact.getRawContactId());
                insert.bindLong(5, contact.getTimestamp());
                insert.execute();
            }
            insert.clearBindings();
            // Reached only when every row executed; otherwise endTransaction in finally rolls the
            // batch back.
            db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before the statement is closed, and both sit in finally so a
            // failure in compileStatement or a bind still ends the transaction.
            db.endTransaction();
            if (insert != null) {
                insert.close();
            }
        }
    }

    /**
     * Deletes each contact by _id in one transaction; ids with no matching row are passed over
     * silently, and a null id throws from bindString and undoes the whole batch.
     */
    void deleteContacts(List<PrivacyContact> contacts) {
        TableHelper.assertNotMainThread();
        SQLiteStatement delete = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            delete = db.compileStatement("DELETE FROM Contact WHERE _id=?");
            for (PrivacyContact contact : contacts) {
                delete.bindString(1, contact.getId());
                delete.execute();
            }
            delete.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (delete != null) {
                delete.close();
            }
        }
    }

    /********
     * Contact table end
     ********/

    /********
     * Call table start
     ********/

    List<CallRecord2> getCalls() {
        // Returns all calls, most recent date first.
        TableHelper.assertNotMainThread();
        List<CallRecord2> calls = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("Call",
                              null,
                              null,
                              null,
                              null,
                              null,
                              "date DESC");
            if (cursor == null) {
                return calls;
            }

            while (cursor.moveToNext()) {
                calls.add(new CallRecord2(cursor, false));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calls;
    }

    /**
     * Batch insert following insertContacts: one compiled statement, one transaction. A null id,
     * number or name makes bindString throw and rolls back all calls in the list.
     */
    void insertCalls(List<CallRecord2> calls) {
        TableHelper.assertNotMainThread();
        SQLiteStatement insert = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            insert = db.compileStatement("INSERT INTO Call(_id, type, date, number, name, duration) VALUES(?,?,?,?,?,?)");
            for (CallRecord2 call : calls) {
                insert.bindString(1, call.getId());
                insert.bindLong(2, call.getType());
                insert.bindLong(3, call.getDate());
                insert.bindString(4, call.getNumber());
                insert.bindString(5, call.getName());
                insert.bindLong(6, call.getDuration());
                insert.execute();
            }
            insert.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (insert != null) {
                insert.close();
            }
        }
    }

    /**
     * Returns true whenever no exception escapes, including when none of the ids matched a row; a
     * failure throws instead of returning false.
     */
    boolean deleteCalls(List<CallRecord2> calls) {
        TableHelper.assertNotMainThread();
        SQLiteStatement delete = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            delete = db.compileStatement("DELETE FROM Call WHERE _id=?");
            for (CallRecord2 call : calls) {
                delete.bindString(1, call.getId());
                delete.execute();
            }
            delete.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (delete != null) {
                delete.close();
            }
        }
        return true;
    }

    /********
     * Call table end
     ********/

    /********
     * SMS Conversation table start
     ********/

    List<CallRecord> getSmsConversations() {
        // Reads every conversation row in table order, since the query has no ORDER BY.
        TableHelper.assertNotMainThread();
        List<CallRecord> smsConversations = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("SMSConversation", null, null, null, null, null, null);
            if (cursor == null) {
                return smsConversations;
            }
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their position in the table does not matter.
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                long unreadCount = cursor.getLong(cursor.getColumnIndex("unread_count"));
                String lastMessage = cursor.getString(cursor.getColumnIndex("last_message"));
                long lastDate = cursor.getLong(cursor.getColumnIndex("last_date"));
                String displayName = cursor.getString(cursor.getColumnIndex("display_name"));

                // Falls back to the address when no name is stored: display_name null and address
                // "12345" gives a record named "12345".
                if (TextUtils.isEmpty(displayName)) {
                    displayName = address;
                }
                // Constructor order is name, cid, address, last message, last date, unread count;
                // insertSmsConversations reads these back through getName, getUuid, getNumber,
                // getType, getTimestamp and getDuration.
                CallRecord call = new CallRecord(displayName, cid, address, lastMessage, lastDate, unreadCount);
                smsConversations.add(call);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return smsConversations;
    }

    /**
     * Batch insert of conversations in one transaction. Each CallRecord getter feeds one column:
     * getDuration to unread_count, getUuid to cid, getTimestamp to last_date, getType to
     * last_message, getNumber to address, getName to display_name. A null string from any of them
     * throws and rolls back the batch.
     */
    void insertSmsConversations(List<CallRecord> conversations) {
        TableHelper.assertNotMainThread();
        SQLiteStatement insert = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            insert = db.compileStatement("INSERT INTO SMSConversation(unread_count, cid, last_date, last_message, address, display_name) VALUES(?,?,?,?,?,?)");
            for (CallRecord conversation : conversations) {
                insert.bindLong(1, conversation.getDuration());
                insert.bindString(2, conversation.getUuid());
                insert.bindLong(3, conversation.getTimestamp());
                insert.bindString(4, conversation.getType());
                insert.bindString(5, conversation.getNumber());
                insert.bindString(6, conversation.getName());
                insert.execute();
            }
            insert.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (insert != null) {
                insert.close();
            }
        }
    }

    /**
     * Deletes by address, not cid, so every conversation row sharing an address goes; returns true
     * unless an exception escapes.
     */
    boolean deleteSmsConversations(List<CallRecord> smsConversations) {
        TableHelper.assertNotMainThread();
        SQLiteStatement delete = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            delete = db.compileStatement("DELETE FROM SMSConversation WHERE address=?");
            for (CallRecord smsConversation : smsConversations) {
                delete.bindString(1, smsConversation.getNumber());
                delete.execute();
            }
            delete.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (delete != null) {
                delete.close();
            }
        }

        return true;
    }

    /**
     * Overwrites the five data columns of rows whose cid equals the cid argument, not the record's
     * own uuid; cid itself is never written. Runs as a single statement outside any explicit
     * transaction, and the affected-row count is ignored.
     */
    void updateSmsConversation(String cid, CallRecord smsConversation) {
        TableHelper.assertNotMainThread();
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("display_name", smsConversation.getName());
        contentValues.put("last_date", smsConversation.getTimestamp());
        contentValues.put("last_message", smsConversation.getType());
        contentValues.put("address", smsConversation.getNumber());
        contentValues.put("unread_count", smsConversation.getDuration());
        db.update("SMSConversation", contentValues, "cid = ? ", new String[] { cid });
    }

    /********
     * SMS Conversation table end
     ********/

    /********
     * SMS table start
     ********/

    List<PrivacySms> getSmsMessages() {
        // Returns all SMS rows in table order, each built by PrivacySms from the cursor.
        TableHelper.assertNotMainThread();
        List<PrivacySms> smsList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("SMS", null, null, null, null, null, null);
            if (cursor == null) {
                return smsList;
            }

            while (cursor.moveToNext()) {
                smsList.add(new PrivacySms(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return smsList;
    }

    /**
     * Batch insert in one transaction; _id is left out so SQLite assigns it from the autoincrement
     * key.
     */
    void insertSmsMessages(List<PrivacySms> smsList) {
        TableHelper.assertNotMainThread();
        SQLiteStatement insert = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            insert= db.compileStatement("INSERT INTO SMS(thread_id, address, body, seen, type, date)VALUES(?,?,?,?,?,?)");
            for (PrivacySms sms : smsList) {
                // thread_id may be absent, so it is bound as SQL NULL because bindString would
                // throw on null. address and body get no such check and must be non-null.
                if (sms.getThreadId() == null) {
                    insert.bindNull(1);
                } else {
                    insert.bindString(1, sms.getThreadId());
                }
                insert.bindString(2, sms.getAddress());
                insert.bindString(3, sms.getBody());
                insert.bindLong(4, sms.getSeen());
                insert.bindLong(5, sms.getType());
                insert.bindLong(6, sms.getDate());
                insert.execute();
            }
            insert.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (insert != null) {
                insert.close();
            }
        }
    }

    /**
     * Deletes by _id bound as text; the INTEGER affinity of the SMS _id column converts the text
     * before comparing, so numeric ids still match.
     */
    boolean deleteSmsMessages(List<PrivacySms> smsList) {
        TableHelper.assertNotMainThread();
        SQLiteStatement delete = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            delete = db.compileStatement("DELETE FROM SMS WHERE _id=?");
            for (PrivacySms sms : smsList) {
                delete.bindString(1, sms.getId());
                delete.execute();
            }
            delete.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (delete != null) {
                delete.close();
            }
        }
        return true;
    }

    /********
     * SMS table end
     ********/

    /********
     *  Custom Mode, Wifi Mode and Locked Apps tables start
     ********/
    List<AppMode> getCustomModes() {
        // Returns all modes ordered by timestamp ascending, oldest first; only these four columns
        // are fetched.
        TableHelper.assertNotMainThread();
        List<AppMode> modes = new ArrayList<>();
        String[] columns = { "_id",
                "mode_name",
                "timestamp",
                "default_flag" };

        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query("CustomMode", columns, null, null, null, null, "timestamp");
            if (cursor == null) {
                return modes;
            }
            while (cursor.moveToNext()) {
                modes.add(new AppMode(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modes;
    }

    /**
     * Returns the first mode whose _id matches, or null when none does. modeId must be non-null,
     * because rawQuery throws on a null bind argument; this is why callers check it first.
     */
    AppMode getCustomModeById(String modeId) {
        TableHelper.assertNotMainThread();
        AppMode appMode = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            cursor = readableDatabase.rawQuery("select * from CustomMode where _id = ?", new String[]{modeId});
            if (cursor == null) {
                return appMode;
            }
            if (cursor.moveToNext()) {
                appMode = new AppMode(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appMode;
    }

    /**
     * Builds each WifiModeRecord and, when mode_id is set, resolves it with a separate
     * getCustomModeById query per row while this cursor stays open.
     */
    List<WifiModeRecord> getWifiModes() {
        TableHelper.assertNotMainThread();
        List<WifiModeRecord> wifiModes = new ArrayList<>();
        String[] columns = { "_id",
                "mode_id" };

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            cursor = readableDatabase.query("WifiMode", columns, null, null, null, null, null);
            if (cursor == null) {
                return wifiModes;
            }
            while (cursor.moveToNext()) {
                String wifiModeId = cursor.getString(cursor.getColumnIndex("_id"));
                WifiModeRecord wifiRecord = new WifiModeRecord(wifiModeId);
                String modeId = cursor.getString(cursor.getColumnIndex("mode_id"));
                if (!TextUtils.isEmpty(modeId)) {
                    // setMode can receive null when mode_id refers to a mode no longer in
                    // CustomMode.
                    wifiRecord.setMode(getCustomModeById(modeId));
                }
                wifiModes.add(wifiRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return wifiModes;
    }

    /**
     * Same row mapping as getWifiModes for one _id, but exceptions propagate; returns null when no
     * row matches.
     */
    WifiModeRecord getWifiModeById(String wifiModeId) {
        TableHelper.assertNotMainThread();
        WifiModeRecord wifiRecord = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            cursor = readableDatabase.rawQuery("select * from WifiMode where _id = ?", new String[]{wifiModeId});
            if (cursor == null) {
                return wifiRecord;
            }
            if (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                wifiRecord = new WifiModeRecord(id);
                String modeId = cursor.getString(cursor.getColumnIndex("mode_id"));
                if (!TextUtils.isEmpty(modeId)) {
                    wifiRecord.setMode(getCustomModeById(modeId));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return wifiRecord;
    }

    /**
     * Returns the package names stored for this mode whatever their protect state; a null mode or
     * empty id yields an empty list without querying.
     */
    List<String> getLockedAppNames(AppMode mode) {
        TableHelper.assertNotMainThread();
        List<String> lockedAppNames = new ArrayList<>();
        if (mode != null && !TextUtils.isEmpty(mode.getId())) {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = readableDatabase.rawQuery("select * from LockedApp where mode_id = ?", new String[] { mode.getId() });
                while (cursor != null && cursor.moveToNext()) {
                    lockedAppNames.add(cursor.getString(cursor.getColumnIndex("package_name")));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Logger.debug("PrivacyDatabaseManager", "DB fetched application names: " + lockedAppNames);
        }
        return lockedAppNames;

    }

    /**
     * mode must be non-null since fetchLockState calls getId on it. A row is added only if the
     * stored state is NOT_PROTECT; new rows start with package_protect_state 0 and NULL lock and
     * cover times. Insert failures are printed, not thrown.
     */
    void insertLockedApp(String packageName, AppMode mode) {
        TableHelper.assertNotMainThread();
        if (fetchLockState(packageName, mode).getState() != ProtectionType.NOT_PROTECT) {
            Logger.debug("PrivacyDatabaseManager", "Package name already in database");
        } else {
            Logger.debug("PrivacyDatabaseManager", "insertLockedApplicationName");
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("package_protect_state", Integer.valueOf(0));
            values.put("mode_id", mode.getId());
            try {
                SQLiteDatabase writableDatabase = getWritableDatabase();
                long insertResult = writableDatabase.insert("LockedApp", null, values);
                Logger.debug("PrivacyDatabaseManager", "DB insert result: LockedApp - " + insertResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every row for this package in this mode; other modes keep their rows. mode must be
     * non-null.
     */
    void deleteLockedApp(String packageName, AppMode mode) {
        TableHelper.assertNotMainThread();
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Logger.debug("PrivacyDatabaseManager", "deleteLockedApplicationName");
        long deleteResult = writableDatabase.delete("LockedApp",
                                                    "package_name=? and mode_id=?", new String[]{packageName, mode.getId()});
        Logger.debug("PrivacyDatabaseManager", "DB delete result: " + deleteResult);
    }

    /**
     * Reads the first row for the package and mode; with no row, state, lock time and cover time
     * stay 0 and the state comes from ProtectionType.fromValue(0).
     */
    AppProtectionInfo fetchLockState(String packageName, AppMode mode) {
        int lockState = 0;
        long lockTime = 0, coverTime = 0;
        Logger.debug("PrivacyDatabaseManager", "fetchLockStateValue");
        TableHelper.assertNotMainThread();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = "select * from LockedApp where package_name = ? and mode_id = ?";
            cursor = readableDatabase.rawQuery(query, new String[] { packageName, mode.getId() });
            if (cursor != null && cursor.moveToNext()) {
                lockState = cursor.getInt(cursor.getColumnIndex("package_protect_state"));
                lockTime = cursor.getLong(cursor.getColumnIndex("time_locked"));
                coverTime = cursor.getLong(cursor.getColumnIndex("time_covered"));
            }
            Logger.debug("PrivacyDatabaseManager", "DB fetch Application(" + packageName + ") LockState.value: " + lockState);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new AppProtectionInfo(ProtectionType.fromValue(lockState), lockTime, coverTime);
    }

    /**
     * Writes state value, lock time and cover time to every row for this package and mode. It
     * never creates a row: with none stored the update affects 0 rows, so insertLockedApp must
     * come first. Exceptions are printed and swallowed.
     */
    void updateLockState(String packageName, AppMode mode, AppProtectionInfo info) {
        TableHelper.assertNotMainThread();
        String whereClause = "package_name=? and mode_id=?";
        String[] whereArgs = {packageName, mode.getId()};
        ContentValues values = new ContentValues();
        values.put("package_protect_state", info.getState().getValue());
        values.put("time_locked", info.getLockTime());
        values.put("time_covered", info.getCoverTime());
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            long updateResult = writableDatabase.update("LockedApp", values, whereClause, whereArgs);
            Logger.debug("PrivacyDatabaseManager", "DB scan result: LockedApp - " + updateResult + " - " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /********
     *  Custom Mode, Wifi Mode and Locked Apps tables end
     ********/

    /********
     * Custom Mode table start
     ********/
    AppMode getCustomModeByName(String modeName) {
        // Returns the first mode with exactly this name, or null; a null modeName makes rawQuery
        // throw.
        TableHelper.assertNotMainThread();
        AppMode appMode = null;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery("select * from CustomMode where mode_name = ?", new String[] { modeName });
            if (cursor != null && cursor.moveToNext()) {
                appMode = new AppMode(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appMode;
    }
    /********
     * Custom Mode table end
     ********/

    /********
     * Browser table start
     ********/

    List<Bookmark> getBookmarks() {
        // Returns all bookmarks, newest privacy_time first, setting id, icon bytes and time on
        // each Bookmark after construction.
        TableHelper.assertNotMainThread();
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query("Bookmark",
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 "privacy_time DESC");
            if (cursor == null) {
                return bookmarks;
            }

            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                Bookmark bookmark = new Bookmark(title, url);
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                byte[] icon = cursor.getBlob(cursor.getColumnIndex("icon"));
                bookmark.setId(id);
                bookmark.setData(icon);
                bookmark.setTimestamp(cursor.getLong(cursor.getColumnIndex("privacy_time")));
                bookmarks.add(bookmark);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookmarks;
    }

    /**
     * tableName is concatenated into the SQL, so it must name a table with these five columns.
     * privacy_time is taken from the clock at insert rather than from the bookmark, so the rows in
     * one call get close to the same time.
     */
    void insertBookmarks(List<Bookmark> bookmarks, String tableName) {
        TableHelper.assertNotMainThread();
        SQLiteStatement insert = null;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            insert = db.compileStatement("INSERT INTO " + tableName
                                                 + "(_id, title, url, icon, privacy_time) VALUES(?,?,?,?,?)");
            for (Bookmark bookmark : bookmarks) {
                insert.bindString(1, bookmark.getId());
                insert.bindString(2, bookmark.getTitle());
                insert.bindString(3, bookmark.getUrl());
                // icon may be missing and is stored as SQL NULL; id, title and url must be
                // non-null, or bindString throws and the batch rolls back.
                if (bookmark.getData() == null) {
                    insert.bindNull(4);
                } else {
                    insert.bindBlob(4, bookmark.getData());
                }
                insert.bindLong(5, System.currentTimeMillis());
                insert.execute();
            }
            insert.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (insert != null) {
                insert.close();
            }
        }
    }

    /**
     * Deletes by _id in the named table within one transaction.
     */
    boolean deleteBookmarks(List<Bookmark> bookmarks, String tableName) {
        TableHelper.assertNotMainThread();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        SQLiteStatement delete = null;
        try {
            delete = db.compileStatement("DELETE FROM " + tableName + " WHERE _id=?");
            for (Bookmark bookmark : bookmarks) {
                // Returning here skips setTransactionSuccessful, so endTransaction undoes deletes
                // already run: for [A, B with a null id], A is deleted, then restored, and the
                // method returns false.
                if (bookmark.getId() == null) {
                    return false;
                }
                delete.bindString(1, bookmark.getId());
                delete.execute();
            }
            delete.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (delete != null) {
                delete.close();
            }
        }
        return true;
    }
    /********
     * Browser table end
     ********/

    boolean hasLockedApps() {
        // True if any LockedApp row in any mode has a nonzero protect state; only the first
        // matching row is inspected.
        TableHelper.assertNotMainThread();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = "select * from LockedApp where package_protect_state != 0";
            cursor = db.rawQuery(query, null);
            return cursor != null && cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every LockedApp row in all modes, because a null whereClause matches all rows.
     */
    void clearLockedApps() {
        TableHelper.assertNotMainThread();
        getWritableDatabase().delete("LockedApp", null, null);
    }
}
