/*
 * Handles the cancel button of the recommend alert; the click is logged and nothing else changes.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.app.analytics.Analytics;

class RecommendCancelClickListener implements Runnable {
    final UsageAccessManager owner;

    RecommendCancelClickListener(UsageAccessManager owner1 ) {
        owner = owner1;
    }

    @Override
    public void run() {
        Analytics.logEvent("Button_Cancel_RecommendAuthorizeAlert_Clicked");
    }
}
