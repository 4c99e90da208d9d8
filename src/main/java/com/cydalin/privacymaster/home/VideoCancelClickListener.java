/*
 * Handles cancel on the recommended videos screen: it leaves through the activity's exitActivity
 * and then logs the cancel event.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class VideoCancelClickListener implements View.OnClickListener
{

    final RecommendedVideosActivity activity;

    VideoCancelClickListener(RecommendedVideosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.exitActivity();
        Analytics.logEvent("First_Btn_CancelVideo_Clicked");
    }
}
