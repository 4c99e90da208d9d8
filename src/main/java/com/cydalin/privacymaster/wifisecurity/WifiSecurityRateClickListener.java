/*
 * Click handler for the rate button on the result screen; the clicked view itself is not
 * consulted.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.content.Context;
import android.view.View;

import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.analytics.Analytics;

/**
 * Rate button handler: opens the store listing first, then passes "Btn_Wifi_Rate_Clicked" to Analytics.logEvent.
 */
class WifiSecurityRateClickListener implements android.view.View.OnClickListener
{
    /**
     * The screen whose context is handed to openStoreListing.
     */
    final WifiSecurityResultActivity activity;

    WifiSecurityRateClickListener(WifiSecurityResultActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        AppUtils.openStoreListing((Context) activity);
        Analytics.logEvent("Btn_Wifi_Rate_Clicked");
    }
}
