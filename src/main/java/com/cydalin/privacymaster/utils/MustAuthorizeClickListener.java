/*
 * Handles the confirm button of the enforced-access alert: it opens usage-access settings with the
 * granted callback, logs the click, then runs the optional cancel callback.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.app.analytics.Analytics;

class MustAuthorizeClickListener implements Runnable {
    final UsageAccessManager owner;
    final Runnable grantedCallback;
    final Runnable cancelCallback;

    MustAuthorizeClickListener(UsageAccessManager owner1, Runnable grantedCallback1, Runnable cancelCallback1) {
        owner = owner1;
        grantedCallback = grantedCallback1;
        cancelCallback = cancelCallback1;
    }

    @Override
    public void run() {
        // A non-null grantedCallback starts a two-second poll that runs it once access is granted,
        // for at most a minute.
        owner.openUsageAccessSettings(grantedCallback);
        Analytics.logEvent("Button_PermitNow_MustAuthorizeAlert_Clicked");
        // cancelCallback runs right after the settings screen is launched, not when access is
        // granted.
        if (cancelCallback != null) {
            cancelCallback.run();
        }
    }
}
