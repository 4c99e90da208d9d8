/*
 * Handles the place-lock header button built by InstalledAppsAdapter. It logs the tap, then starts
 * PlaceLockActivity from the adapter's activity with no extras.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;
import android.view.View;

import com.tormerio.app.analytics.Analytics;

class PlaceLockClickListener implements View.OnClickListener {

    final InstalledAppsAdapter adapter;

    PlaceLockClickListener(InstalledAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Btn_Placelock_Clicked");
        Intent intent = new Intent(adapter.activity, PlaceLockActivity.class);
        adapter.activity.startActivity(intent);
    }
}
