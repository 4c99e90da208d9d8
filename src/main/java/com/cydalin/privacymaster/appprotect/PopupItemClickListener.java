package com.cydalin.privacymaster.appprotect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final InstalledAppsActivity activity;
    final android.support.v7.widget.ab popupMenu;

    PopupItemClickListener(InstalledAppsActivity activity, android.support.v7.widget.ab popupMenu) {
        this.activity = activity;
        this.popupMenu = popupMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AdvancedProtectionActivity.class);
        activity.startActivity(intent);
        popupMenu.a();
    }
}
