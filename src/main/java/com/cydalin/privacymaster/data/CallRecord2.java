/*
 * Holds one call-log entry read from a cursor with name, number, type, date and duration columns.
 * The number has its separators stripped as it is read, and an empty name falls back to that
 * number. The id is either a fresh UUID or the row's _id, as the caller chooses. toContentValues
 * writes the record back out without its name, id or count.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Date;
import java.util.UUID;

public class CallRecord2 {
    private String name;
    private String number;
    private int type;
    private long date;
    private int duration;
    private String id;
    /**
     * Starts at 1 and only grows through incrementCount; it is not read from or written to any
     * cursor or ContentValues.
     */
    private int count = 1; //Default one

    public CallRecord2(Cursor cursor, boolean generateId) {
        // With a null cursor every field keeps its Java default: null strings and zero numbers,
        // but count stays 1.
        if(cursor != null) {
            this.name = cursor.getString(cursor.getColumnIndex("name"));
            // stripSeparators removes characters such as spaces and dashes, so "555-0100" is
            // stored as "5550100" and can be compared with other stripped numbers.
            this.number = PhoneNumberUtils.stripSeparators(cursor.getString(cursor.getColumnIndex("number")));
            this.date = cursor.getLong(cursor.getColumnIndex("date"));
            this.type = cursor.getInt(cursor.getColumnIndex("type"));
            this.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            if(TextUtils.isEmpty(this.name)) {
                this.name = this.number;
            }

            // Pass true for rows that have no usable _id; each such call yields a new random id,
            // so two reads of the same row get different ids.
            if(generateId) {
                this.id = UUID.randomUUID().toString();
            } else {
                this.id = cursor.getString(cursor.getColumnIndex("_id"));
            }

        }
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public int getType() {
        return this.type;
    }

    public long getDate() {
        return this.date;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public int getCount() {
        return this.count;
    }

    public Date getDateTime() {
        return new Date(this.date);
    }

    public void incrementCount() {
        ++this.count;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("number", this.number);
        values.put("type", Integer.valueOf(this.type));
        values.put("date", Long.valueOf(this.date));
        values.put("duration", Integer.valueOf(this.duration));
        // Both flags are always written as 1, whatever the record holds.
        values.put("new", Integer.valueOf(1));
        values.put("is_read", Integer.valueOf(1));
        return values;
    }
}
