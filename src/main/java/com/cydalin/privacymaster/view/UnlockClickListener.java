package com.cydalin.privacymaster.view;

import android.view.View;

import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.app.analytics.Analytics;

/**
 * Opens usage access settings with the adapter's unlockAction, then logs the click.
 */
class UnlockClickListener implements View.OnClickListener {
    final LockCardAdapter adapter;

    UnlockClickListener(LockCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        UsageAccessManager.getInstance().openUsageAccessSettings(adapter.unlockAction);
        Analytics.logEvent("Cards_UnlockedPageAuthorize_Clicked");
    }
}
