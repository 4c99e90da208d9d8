/*
 * Wraps a message cursor so that reading its display_name column yields a contact name instead of
 * the stored value. On each such read it treats the underlying value as a phone number, queries
 * every row of the contacts provider's phone table, and returns the name of the first entry whose
 * number matches under PhoneNumberUtils.compare. It falls back to the number itself when nothing
 * matches, and returns an empty string when the value or the contacts cursor is null. All other
 * columns pass through unchanged.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.tormerio.app.framework.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ContactNameCursor extends CursorWrapper {

    final PrivacySmsManager manager;

    ContactNameCursor(PrivacySmsManager manager, Cursor cursor) {
        super(cursor);
        this.manager = manager;
    }

    @Override
    public String getString(int columnIndex) {
        // Only display_name is rewritten; loadSystemConversations aliases the address into that
        // column, so the value read here is a number.
        if (columnIndex == super.getColumnIndex("display_name")) {
            String number = super.getString(columnIndex);
            if (number == null) {
                return "";
            }

            ContentResolver resolver = BaseApplication.getContext().getContentResolver();
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"display_name", "data1"}, null, null, null);
            if (cursor == null) {
                return "";
            }

            // Keys are numbers, so a number shared by two contacts keeps only the name from the
            // later row, and HashMap order makes the chosen entry arbitrary when several numbers
            // match.
            Map<String, String> map = new HashMap<>();
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                String phone = cursor.getString(cursor.getColumnIndex("data1"));
                map.put(phone, displayName);
            }

            String name = null;
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String phone = iterator.next();
                if (PhoneNumberUtils.compare(phone, number)) {
                    name = map.get(phone);
                    break;
                }
            }

            if (TextUtils.isEmpty(name)) {
                name = number;
            }

            cursor.close();

            return name;
        }
        return super.getString(columnIndex);
    }
}
