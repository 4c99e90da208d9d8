/*
 * A private contact with id, display name, stripped number, raw contact id and creation timestamp.
 * It can be built from a contacts cursor or directly from a name and number. It maps itself to
 * ContentValues for inserting and updating, and it compares and hashes by id alone, so two
 * contacts with the same number but different ids are unequal.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

import java.util.UUID;

public class PrivacyContact implements PrivacyRecord {
    private String id;
    private String displayName;
    private String number;
    private long rawContactId;
    private long timestamp;

    /**
     * Reads display_name, data1 and raw_contact_id, which ContactManager.getPhoneContacts
     * projects; a null cursor leaves every field at its default, including a null id.
     */
    public PrivacyContact(Cursor cursor, boolean generateId) {
        if(cursor != null) {
            this.displayName = cursor.getString(cursor.getColumnIndex("display_name"));
            // Stripping separators here lets the number match the stripped numbers stored in call
            // records.
            this.number = PhoneNumberUtils.stripSeparators(cursor.getString(cursor.getColumnIndex("data1")));
            this.rawContactId = cursor.getLong(cursor.getColumnIndex("raw_contact_id"));
            this.timestamp = System.currentTimeMillis();
            // A true value gives a new random id, so the same phone row read twice yields two
            // unequal contacts.
            if(generateId) {
                this.id = UUID.randomUUID().toString();
            } else {
                this.id = cursor.getString(cursor.getColumnIndex("_id"));
            }

        }
    }

    /**
     * Each call creates a new random id, so equals treats two such contacts as different even when
     * names and numbers match.
     */
    public PrivacyContact(String displayName, String number) {
        this(displayName, number, UUID.randomUUID().toString());
    }

    public PrivacyContact(String displayName, String number, String id) {
        this.displayName = displayName;
        this.number = number;
        // Contacts built without a cursor get -1 here, not a value from the provider.
        this.rawContactId = -1L;
        this.id = id;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getNumber() {
        return this.number;
    }

    public long getRawContactId() {
        return this.rawContactId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public ContentValues toInsertValues() {
        ContentValues values = new ContentValues();
        values.put("_id", this.getId());
        values.put("display_name", this.getDisplayName());
        values.put("data1", this.getNumber());
        values.put("raw_contact_id", Long.valueOf(this.getRawContactId()));
        values.put("timestamp", Long.valueOf(this.getTimestamp()));
        return values;
    }

    @Override
    public ContentValues toUpdateValues() {
        ContentValues values = new ContentValues();
        values.put("display_name", this.getDisplayName());
        values.put("data1", this.getNumber());
        values.put("timestamp", Long.valueOf(this.getTimestamp()));
        return values;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PrivacyContact that = (PrivacyContact) o;

        // Two contacts with null ids are equal to each other; hashCode gives 0 for them to match.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
