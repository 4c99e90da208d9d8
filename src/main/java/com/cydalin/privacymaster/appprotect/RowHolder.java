/*
 * Tag of one app grid row; cells holds its four cell views in slot order for bindRow.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

import java.util.List;

class RowHolder {

    final InstalledAppsAdapter adapter;

    RowHolder(InstalledAppsAdapter adapter) {
        this.adapter = adapter;
    }

    List<View> cells;
}
