/*
 * Row contract for the helper's generic insert, update and delete methods.
 */
package com.cydalin.privacymaster.data;

import android.content.ContentValues;

interface PrivacyRecord {
    String getId();

    ContentValues toInsertValues();

    ContentValues toUpdateValues();
}
