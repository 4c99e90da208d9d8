/*
 * Database row linking one SSID, stored as _id, to an AppMode, stored as mode_id, which is null
 * when no mode is assigned.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentValues;

public class WifiModeRecord implements PrivacyRecord {
    private String ssid;
    /**
     * Package-visible, so classes in this package can set it directly without going through
     * setMode.
     */
    AppMode mode;

    @Override
    public ContentValues toInsertValues() {
        ContentValues values = new ContentValues();
        values.put("_id", ssid);
        values.put("mode_id", mode == null ? null : mode.getId());
        return values;
    }

    /**
     * Update values leave out _id, so an update changes only the mode and the SSID key stays
     * fixed.
     */
    @Override
    public ContentValues toUpdateValues() {
        ContentValues values = new ContentValues();
        values.put("mode_id", mode == null ? null : mode.getId());
        return values;
    }

    public WifiModeRecord(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String getId() {
        return ssid;
    }

    public AppMode getMode() {
        return mode;
    }

    public void setMode(AppMode mode) {
        this.mode = mode;
    }
}
