/*
 * Handles the next (skip) button on the recommended photos screen. It either exits, or forwards to
 * the recommended videos screen without hiding anything selected here. The finishOnNext flag set
 * at construction decides which.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

class PhotoNextClickListener implements View.OnClickListener
{

    final RecommendedPhotosActivity activity;
    final boolean finishOnNext;

    PhotoNextClickListener(RecommendedPhotosActivity activity, boolean finish)
    {
        this.activity = activity;
        finishOnNext = finish;
    }

    @Override
    public void onClick(View v)
    {
        if (finishOnNext)
        {
            activity.exitActivity();
        }
        else
        {
            // The hidden flag becomes true only if image paths were cached earlier, so later steps
            // still know photos were chosen before this skip.
            activity.getIntent().putExtra("INTENT_EXTRA_IS_PHOTO_HIDDEN", RecommendedMediaCache
                .getInstance().hasImagePaths());
            Intent intent = new Intent(activity, RecommendedVideosActivity.class);
            intent.putExtras(activity.getIntent().getExtras());
            // The videos screen takes over this activity's result, as in the hide flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
            activity.finishOnStop = true;
        }

        Analytics.logEvent("First_Btn_NextPhoto_Clicked");
    }
}
