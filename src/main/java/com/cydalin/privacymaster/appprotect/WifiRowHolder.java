/*
 * Caches the icon, mark and name views of one Wi-Fi row and is kept as the row's tag.
 */
package com.cydalin.privacymaster.appprotect;

import android.widget.ImageView;
import android.widget.TextView;

class WifiRowHolder {

    final WifiModeAdapter adapter;

    WifiRowHolder(WifiModeAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    ImageView selectMark;
    TextView name;
}
