/*
 * Holds one row's child views for BookmarkAdapter, kept as the row's tag. selectedArea is the part
 * that is visible only in edit mode.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BookmarkViewHolder {

    final BookmarkAdapter adapter;
    ImageView icon;
    TextView title;
    TextView url;
    CheckBox checkBox;
    LinearLayout selectedArea;

    BookmarkViewHolder(BookmarkAdapter adapter) {
        this.adapter = adapter;
    }
}
