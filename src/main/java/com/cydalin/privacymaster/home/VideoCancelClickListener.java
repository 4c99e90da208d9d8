package com.cydalin.privacymaster.home;

import android.view.View;

/**
 * Cancel on the video step calls exitActivity without adding any video extras.
 */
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
        com.tormerio.app.a.e.a("First_Btn_CancelVideo_Clicked");
    }
}
