/*
 * A call entry with number, display name, type, timestamp and duration, identified by a UUID
 * string. Equality and hash code use only the UUID, so two records with the same number and time
 * differ unless they share it.
 */
package com.cydalin.privacymaster.data;

import android.text.TextUtils;

import com.cydalin.privacymaster.utils.AppUtils;

import java.util.Date;
import java.util.UUID;

public class CallRecord {
    private String uuid;
    private String number;
    private String name;
    private String type;
    private long date;
    private long duration;

    CallRecord(String name, String uuid, String number, String type, long date, long duration) {
        this.name = name;
        this.uuid = uuid;
        this.number = number;
        this.type = type;
        this.date = date;
        this.duration = duration;
    }

    /**
     * Builds a record for a newly seen call: it gets a fresh random UUID, a zero duration, and the
     * display name of the first privacy contact whose number compares equal to the address.
     */
    CallRecord(String address, String type, long date) {
        uuid = UUID.randomUUID().toString();

        this.number = address;
        // Take the display name of the matching privacy contact, falling back to the number
        for (PrivacyContact contact : ContactManager.getInstance().getContacts()) {
            if (AppUtils.comparePhoneNumbers(address, contact.getNumber())) {
                this.name = contact.getDisplayName();
                break;
            }
        }
        if (TextUtils.isEmpty(this.name)) this.name = this.number;

        this.type = type;
        this.date = date;
        this.duration = 0;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.date = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        // Falls back to the number whenever the stored name is null or empty, for example after
        // setName(null).
        return TextUtils.isEmpty(this.name) ? this.number : this.name;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getType() {
        return this.type;
    }

    public Date getDate() {
        // A new Date on each call, so changing it leaves the stored timestamp untouched.
        return new Date(date);
    }

    public long getTimestamp() {
        return date;
    }

    public String getNumber() {
        return this.number;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CallRecord record = (CallRecord) o;

        // Two records that both have null UUIDs count as equal.
        if (uuid != null ? !uuid.equals(record.uuid) : record.uuid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }
}
