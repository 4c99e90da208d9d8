/*
 * Handles the cancel button on the recommended photos screen: it leaves through the activity's
 * exitActivity and then logs the cancel event.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class PhotoCancelClickListener implements View.OnClickListener
{

    final RecommendedPhotosActivity activity;

    PhotoCancelClickListener(RecommendedPhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.exitActivity();
        Analytics.logEvent("First_Btn_CancelPhoto_Clicked");
    }
}
