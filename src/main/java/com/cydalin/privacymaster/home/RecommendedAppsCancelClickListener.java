/*
 * Handles cancel on the recommended apps screen: it returns RESULT_CANCELED with an empty intent
 * and finishes. The event is logged only in the first-scan flow.
 */
package com.cydalin.privacymaster.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormerio.app.analytics.Analytics;

class RecommendedAppsCancelClickListener implements View.OnClickListener
{

    final RecommendedAppsActivity activity;

    RecommendedAppsCancelClickListener(RecommendedAppsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // finishOnStop is set before finishing, as the other buttons in this flow do.
        activity.finishOnStop = true;
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
        if (activity.isFirstScanned)
        {
            Analytics.logEvent("First_Btn_CancelLock_Clicked");
        }
    }
}
