/*
 * Handles the hide button on the recommended photos screen. It merges the photos selected now with
 * image paths cached earlier in RecommendedMediaCache and writes them, their parent folders and a
 * hidden flag into the activity's own intent. The flow then either asks for unlock with those
 * extras or moves on to the recommended videos screen. The finishOnHide flag chosen at
 * construction decides which.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PhotoHideClickListener implements View.OnClickListener
{

    final RecommendedPhotosActivity activity;
    final boolean finishOnHide;

    PhotoHideClickListener(RecommendedPhotosActivity activity, boolean finish)
    {
        this.activity = activity;
        finishOnHide = finish;
    }

    @Override
    public void onClick(View v)
    {
        Set<String> selectedPaths = activity.mediaAdapter.getSelectedPaths();
        List<String> oldImagePaths = RecommendedMediaCache.getInstance().getImagePaths();
        Set<String> oldPaths = new HashSet<>(oldImagePaths);
        // Cached paths are merged only once the cache marks image paths as ready; since
        // selectedPaths is a Set, a path that is both cached and selected again is counted once.
        if (RecommendedMediaCache.getInstance().hasImagePaths())
        {
            for (String temp : oldPaths)
            {
                selectedPaths.add(temp);
            }
        }
        activity.getIntent().putExtra("INTENT_EXTRA_SELECTED_MEDIAS_ORIGIN_PATHS",
            selectedPaths.toArray(new String[selectedPaths.size()]));
        activity.getIntent().putExtra("INTENT_EXTRA_SELECTED_MEDIAS_LIBRARY", activity.getParentPaths(selectedPaths));
        activity.getIntent().putExtra("INTENT_EXTRA_IS_PHOTO_HIDDEN", true);
        // Either way the extras gathered so far travel on, so later steps see the photo choices
        // made here.
        if (finishOnHide)
        {
            activity.requireUnlock(null, null, null, null, true, activity.getIntent().getExtras());
        }
        else
        {
            Intent intent = new Intent(activity, RecommendedVideosActivity.class);
            intent.putExtras(activity.getIntent().getExtras());
            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's pending result over to the videos
            // screen, so that screen's result goes to whoever started the photos screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
        }
        // Setting finishOnStop makes the activity end once it is stopped after moving on.
        activity.finishOnStop = true;
        Analytics.logEvent("First_Btn_HidePhoto_Clicked");
        // The logged number includes merged cached paths, not just photos picked on this screen.
        Analytics.logEvent("First_Check_Photo_Number", "number",
            String.valueOf(selectedPaths.size()));
    }
}
