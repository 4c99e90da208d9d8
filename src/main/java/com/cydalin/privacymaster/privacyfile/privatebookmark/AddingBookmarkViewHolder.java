/*
 * Caches one row's child views for AddingBookmarkAdapter, stored as the row's tag so recycled rows
 * skip repeated lookups.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AddingBookmarkViewHolder {

    final AddingBookmarkAdapter adapter;
    ImageView icon;
    TextView title;
    TextView url;
    CheckBox checkBox;

    AddingBookmarkViewHolder(AddingBookmarkAdapter adapter) {
        this.adapter = adapter;
    }
}
