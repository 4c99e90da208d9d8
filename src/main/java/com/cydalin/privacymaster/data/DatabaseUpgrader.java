/*
 * Brings the app's SQLite schema forward inside one transaction, running every step whose
 * threshold the old version falls under. Steps add mode tables, a bookmark table, and name columns
 * for calls and SMS conversations, back-filled from the Contact table. Any exception skips
 * setTransactionSuccessful, so the whole upgrade rolls back and the exception propagates.
 */
package com.cydalin.privacymaster.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.telephony.PhoneNumberUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class DatabaseUpgrader {

	/**
	 * @param oldVersion version the database is upgraded from
	 * @param newVersion version the database is upgraded to
	 */
	static boolean upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Everything up to setTransactionSuccessful forms one transaction, so a partial upgrade is
		// never committed.
		database.beginTransaction();

		try {
			HashMap<String, String> columns = new HashMap<>();
			// The checks are not else-if: upgrading from version 2 runs this block and the two
			// below it, while version 4 runs only the last one.
			if(oldVersion <= 2) {
				columns.clear();
				columns.put("_id", "text");
				columns.put("mode_name", "text");
				columns.put("timestamp", "long");
				columns.put("default_flag", "integer");
				TableHelper.createTable(database, "CustomMode", columns);
				columns.clear();
				columns.put("_id", "text");
				columns.put("mode_id", "text");
				TableHelper.createTable(database, "WifiMode", columns);
				// The new column starts out null in existing rows; the UPDATE below fills it in.
				database.execSQL("ALTER TABLE LockedApp ADD mode_id text");
				AppMode guestMode = new AppMode("Guest Mode", 0L, true);
				database.insert("CustomMode", null, guestMode.toInsertValues());
				AppMode homeMode = new AppMode("Home Mode", 1L, true);
				database.insert("CustomMode", null, homeMode.toInsertValues());
				// Every locked app without a mode is assigned to the guest mode just inserted, so
				// existing rows keep a valid mode_id.
				database.execSQL("UPDATE LockedApp SET mode_id = '" + guestMode.getId() + "' WHERE mode_id IS NULL;");
			}

			if(oldVersion <= 3) {
				columns.clear();
				columns.put("_id", "text");
				columns.put("title", "text");
				columns.put("url", "text");
				columns.put("icon", "blob");
				columns.put("privacy_time", "long");
				TableHelper.createTable(database, "Bookmark", columns);
			}

			// Adds name and duration to Call and display_name to SMSConversation, then fills the
			// names from stored contacts by exact number match.
			if(oldVersion <= 4) {
				columns.clear();
				columns.put("name", "text");
				columns.put("duration", "integer");
				TableHelper.addColumns(database, "Call", columns);
				// Maps each stripped contact number to its display name; if two contacts share a
				// number, the row read last wins.
				HashMap namesByNumber = new HashMap();
				Cursor cursor = null;

				HashSet numbers;
				Iterator iterator;
				String number;
				try {
					cursor = database.query("Contact", new String[]{"data1", "display_name"}, null, null, null, null, null);

					while(cursor.moveToNext()) {
						namesByNumber.put(PhoneNumberUtils.stripSeparators(cursor.getString(cursor.getColumnIndex("data1"))), cursor.getString(cursor.getColumnIndex("display_name")));
					}
				} finally {
					if(cursor != null) {
						cursor.close();
					}

				}

				numbers = new HashSet();
				cursor = null;

				try {
					cursor = database.query("Call", new String[]{"number"}, null, null, null, null, null);

					while(cursor.moveToNext()) {
						// A set is used, so each distinct number is updated once even if it has
						// many calls.
						numbers.add(PhoneNumberUtils.stripSeparators(cursor.getString(cursor.getColumnIndex("number"))));
					}
				} finally {
					if(cursor != null) {
						cursor.close();
					}

				}

				SQLiteStatement callStatement = null;

				try {
					// The WHERE compares the stored number with the stripped one exactly, so rows
					// still stored with separators are not renamed.
					callStatement = database.compileStatement("UPDATE Call SET name = ? WHERE number = ?");
					iterator = numbers.iterator();

					while(iterator.hasNext()) {
						number = (String) iterator.next();
						// Numbers with no matching contact keep a null name.
						if(namesByNumber.keySet().contains(number)) {
							callStatement.bindString(1, (String) namesByNumber.get(number));
							callStatement.bindString(2, number);
							callStatement.execute();
						}
					}

					callStatement.clearBindings();
				} finally {
					if(callStatement != null) {
						callStatement.close();
					}

				}

				columns.clear();
				columns.put("display_name", "text");
				// The same back-fill is repeated for SMS conversations, keyed on their address
				// column.
				TableHelper.addColumns(database, "SMSConversation", columns);
				numbers = new HashSet();
				Cursor smsCursor = null;

				try {
					smsCursor = database.query("SMSConversation", new String[]{"address"}, null, null, null, null, null);

					while(smsCursor.moveToNext()) {
						numbers.add(PhoneNumberUtils.stripSeparators(smsCursor.getString(smsCursor.getColumnIndex("address"))));
					}
				} finally {
					if(smsCursor != null) {
						smsCursor.close();
					}

				}

				Object smsStatement = null;

				try {
					smsStatement = database.compileStatement("UPDATE SMSConversation SET display_name = ? WHERE address = ?");
					iterator = numbers.iterator();

					while(iterator.hasNext()) {
						number = (String) iterator.next();
						// The contact map built above is reused here, so SMS names come from the
						// same Contact rows as call names.
						if(namesByNumber.keySet().contains(number)) {
							((SQLiteStatement)smsStatement).bindString(1, (String) namesByNumber.get(number));
							((SQLiteStatement)smsStatement).bindString(2, number);
							((SQLiteStatement)smsStatement).execute();
						}
					}

					callStatement.clearBindings();
				} finally {
					if(smsStatement != null) {
						((SQLiteStatement)smsStatement).close();
					}

				}
			}

			// Marking success just before the finally block commits the transaction; reaching
			// endTransaction without it rolls everything back.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		// A successful run always returns true; a failed one exits by throwing, not by returning
		// false.
		return true;
	}
}
