/*
 * Opens the installed-apps screen on click by starting InstalledAppsActivity through an explicit
 * intent built with the main activity as its context.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.appprotect.InstalledAppsActivity;

class OpenInstalledAppsListener implements View.OnClickListener {
    final MainActivity activity;

    OpenInstalledAppsListener(MainActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InstalledAppsActivity.class);
        activity.startActivity(intent);
    }
}
