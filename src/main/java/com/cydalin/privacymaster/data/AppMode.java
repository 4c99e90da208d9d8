/*
 * Database record for a protection mode, holding an id, a display name, a timestamp and a default
 * flag. A mode built in code gets a random UUID id. A mode read from a cursor keeps its stored id,
 * and the two built-in names Guest Mode and Home Mode are replaced with localized strings. The two
 * ContentValues builders produce the columns that the database helper writes.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.cydalin.privacymaster.R;
import com.tormerio.app.framework.BaseApplication;

import java.util.UUID;

public class AppMode implements PrivacyRecord {
    private String modeId;
    private long timestamp;
    private boolean defaultFlag;
    /**
     * Package-private so AppLockManager.renameMode can set the name directly.
     */
    String modeName;

    @Override
    public ContentValues toInsertValues() {
        ContentValues cv = new ContentValues();
        cv.put("_id", modeId);
        cv.put("mode_name", modeName);
        cv.put("timestamp", timestamp);
        // Stored as 1 for true and 0 for false.
        cv.put("default_flag", defaultFlag ? 1 : 0);
        return cv;
    }

    @Override
    public ContentValues toUpdateValues() {
        ContentValues cv = new ContentValues();
        cv.put("mode_name", modeName);
        cv.put("timestamp", timestamp);
        cv.put("default_flag", defaultFlag ? 1 : 0);
        return cv;
    }

    public AppMode(String modeName, boolean defaultFlag) {
        this(modeName, System.currentTimeMillis(), defaultFlag);
    }

    public AppMode(String modeName, long timestamp, boolean defaultFlag) {
        this.modeId = UUID.randomUUID().toString();
        this.modeName = modeName;
        this.timestamp = timestamp;
        this.defaultFlag = defaultFlag;
    }

    /**
     * Expects a cursor positioned on a row that has all four mode columns.
     */
    AppMode(Cursor cursor) {
        this.modeId = cursor.getString(cursor.getColumnIndex("_id"));
        final String modeName = cursor.getString(cursor.getColumnIndex("mode_name"));
        if (TextUtils.equals(modeName, "Guest Mode")) {
            this.modeName = BaseApplication.getContext().getString(R.string.guest_mode_name);
        } else if (TextUtils.equals(modeName, "Home Mode")) {
            this.modeName = BaseApplication.getContext().getString(R.string.home_mode_name);
        } else {
            this.modeName = modeName;
        }
        this.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        // Only a stored value of exactly 1 reads as default; any other number reads as false.
        this.defaultFlag = cursor.getInt(cursor.getColumnIndex("default_flag")) == 1 ? true : false;
    }

    @Override
    public String getId() {
        return this.modeId;
    }

    public String getModeName() {
        return this.modeName;
    }

    public boolean isDefault() {
        return this.defaultFlag;
    }
}
