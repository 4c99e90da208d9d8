package com.cydalin.privacymaster.home;

import android.view.View;

/**
 * Cancel on the photo step calls exitActivity without adding any photo extras.
 */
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
        com.tormerio.app.a.e.a("First_Btn_CancelPhoto_Clicked");
    }
}
