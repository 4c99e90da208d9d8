/*
 * Handles taps on popup rows: it opens AdvancedProtectionActivity and then dismisses the popup.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final InstalledAppsActivity activity;
    final ListPopupWindow popupMenu;

    PopupItemClickListener(InstalledAppsActivity activity, ListPopupWindow popupMenu) {
        this.activity = activity;
        this.popupMenu = popupMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and id are ignored, so any row opens the same screen; resetMenuItems builds
        // just one row.
        Intent intent = new Intent(activity, AdvancedProtectionActivity.class);
        activity.startActivity(intent);
        popupMenu.dismiss();
    }
}
