/*
 * On click, asks the main screen to show its recommended apps, passing false to
 * showRecommendedApps.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

class LockClickListener implements View.OnClickListener {
    final MainActivity activity;

    LockClickListener(MainActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.showRecommendedApps(false);
    }
}
