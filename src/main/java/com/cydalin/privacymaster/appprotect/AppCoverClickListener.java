/*
 * Routes a tap on the app-cover header button. It logs the tap, then opens the instruction steps
 * until a stored flag says they were unlocked, and otherwise opens the installed-apps screen with
 * mode extra 1.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;
import android.view.View;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

class AppCoverClickListener implements View.OnClickListener {

    final InstalledAppsAdapter adapter;

    AppCoverClickListener(InstalledAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Btn_Appcover_Clicked");
        // The flag defaults to false, so on a fresh install the first instruction step is shown.
        boolean flag = Preferences.getInstance().getBoolean("PREF_KEY_APP_COVER_INSTRUCTION_UNLOCKED", false);
        if (!flag) {
            Intent intent = new Intent(adapter.activity, AppCoverInstructionStepOneActivity.class);
            adapter.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.activity, InstalledAppsActivity.class);
            intent.putExtra("INTENT_KEY_ACTIVITY_MODE", 1);
            adapter.activity.startActivity(intent);
        }
    }
}
