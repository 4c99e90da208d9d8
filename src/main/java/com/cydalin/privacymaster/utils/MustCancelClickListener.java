/*
 * Handles the cancel button of the enforced-access alert; its only action is logging one analytics
 * event.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.app.analytics.Analytics;

class MustCancelClickListener implements Runnable {
    final UsageAccessManager owner;

    MustCancelClickListener(UsageAccessManager owner1 ) {
        owner = owner1;
    }

    @Override
    public void run() {
        Analytics.logEvent("Button_Cancel_MustAuthorizeAlert_Clicked");
    }
}
