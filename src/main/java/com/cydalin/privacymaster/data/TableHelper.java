/*
 * Builds and runs SQL that creates a table or adds columns from a map of column name to type; the
 * upgrader uses it for its schema steps. It also offers a main-thread check that throws only while
 * debug logging is on.
 */
package com.cydalin.privacymaster.data;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;

import com.tormerio.commons.utils.Logger;

public class TableHelper {

	/**
	 * For a map {_id: text, title: text} this runs "CREATE TABLE IF NOT EXISTS T (_id text, title
	 * text);", with columns in the map's iteration order and no key constraints.
	 */
	static void createTable(SQLiteDatabase database, String table, Map<String, String> columns) {
		StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		builder.append(table);
		builder.append(" (");
		int size = columns.size();
		int index = 0;
		Iterator iterator = columns.keySet().iterator();

		while(iterator.hasNext()) {
			String column = (String)iterator.next();
			++index;
			String columnType = (String)columns.get(column);
			builder.append(column);
			builder.append(" ");
			builder.append(columnType);
			// A comma is added only while index is below size, so the last column has none.
			if(index < size) {
				builder.append(", ");
			}
		}

		builder.append(");");
		database.execSQL(builder.toString());
	}

	/**
	 * Issues one ALTER TABLE per map entry; SQLite rejects a column that already exists, which
	 * throws at that column after any earlier ones were added.
	 */
	static void addColumns(SQLiteDatabase database, String table, Map<String, String> columns) {
		Iterator iterator = columns.keySet().iterator();

		while(iterator.hasNext()) {
			String column = (String)iterator.next();
			String columnType = (String)columns.get(column);
			database.execSQL("ALTER TABLE " + table + " ADD " + column + " " + columnType);
		}

	}

	/**
	 * Throws on the main thread, but only while Logger.isDebugging() returns true.
	 */
	public static void assertNotMainThread() {
		// A thread without a looper gets null from myLooper, which never equals the main looper,
		// so it never throws.
		if(Logger.isDebugging() && Looper.myLooper() == Looper.getMainLooper()) {
			throw new RuntimeException("should not run in main thread");
		}
	}
}
