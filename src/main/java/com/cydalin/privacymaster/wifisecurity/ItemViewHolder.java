/*
 * Caches a row's text and icon views so a recycled row needs no further view lookups.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final MessageListAdapter adapter;
    TextView text;
    ImageView icon;

    ItemViewHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
