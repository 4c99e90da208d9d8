/*
 * Holds one text message, either read from an SMS provider row or built from an address, time and
 * body, and converts it to ContentValues for writing back. Messages order by date, then address,
 * then body, so Collections.sort puts a list of them oldest first.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Date;

public class PrivacySms implements PrivacyRecord, Comparable {

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if given anything other than a PrivacySms.
        return compareByDate((PrivacySms) another);
    }

    /**
     * The cursor must expose all seven columns read here; the manager's queries pass a null
     * projection, which returns every column.
     */
    public PrivacySms(Cursor cursor) {
        address = cursor.getString(cursor.getColumnIndex("address"));
        date = cursor.getLong(cursor.getColumnIndex("date"));
        body = cursor.getString(cursor.getColumnIndex("body"));
        seen = cursor.getInt(cursor.getColumnIndex("seen"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        id = cursor.getString(cursor.getColumnIndex("_id"));
        threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
    }

    /**
     * Built for a message with no provider row: it counts as incoming and unseen (type 1, seen 0),
     * and id and threadId stay null.
     */
    public PrivacySms(String address, Long date, String body) {
        this.address = address;
        this.date = date;
        this.body = body;
        this.seen = 0;
        this.type = 1;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public Long getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getSeen() {
        return seen;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getThreadId() {
        return threadId;
    }

    public Date getDateTime() {
        return new Date(date);
    }

    public boolean isIncoming() {
        return type == 1;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ContentValues toInsertValues() {
        ContentValues values = new ContentValues();
        values.put("address", getAddress());
        values.put("date", getDate());
        // No _id or thread_id is put, so the provider assigns new ones, and the copy is always
        // marked unread with status -1.
        values.put("read", 0);
        values.put("status", -1);
        values.put("type", getType());
        values.put("body", getBody());
        values.put("seen", getSeen());
        return values;
    }

    @Override
    public ContentValues toUpdateValues() {
        return null;
    }

    /**
     * Returns 0 if either date is null. Example: dates 100 and 200 give -1; equal dates of 100
     * with addresses "111" and "222" fall through to compareText and give a negative value.
     */
    public int compareByDate(PrivacySms sms) {
        if (this.date == null || sms.date == null) {
            return 0;
        }

        if (TextUtils.equals(this.address, sms.address) && TextUtils.equals(this.body, sms.body) && this.date.equals(sms.date)) {
            return 0;
        }

        int byDate = this.date.compareTo(sms.date);
        if (byDate != 0) {
            return byDate < 0 ? -1 : 1;
        }

        int byAddress = compareText(this.address, sms.address);
        if (byAddress != 0) {
            return byAddress;
        }
        return compareText(this.body, sms.body);
    }

    /**
     * Orders null before any string, and two nulls as equal.
     */
    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }


    private String address;
    private Long date;
    private String body;
    private int seen;
    private int type;
    private String id;
    private String threadId;
}
