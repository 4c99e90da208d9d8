/*
 * Handles next on the recommended videos screen: unlike the photo version, it never moves on to
 * another screen. It only leaves through exitActivity and logs the click.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class VideoNextClickListener implements View.OnClickListener
{

    final RecommendedVideosActivity activity;

    VideoNextClickListener(RecommendedVideosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.exitActivity();
        Analytics.logEvent("First_Btn_NextVideo_Clicked");

    }
}
