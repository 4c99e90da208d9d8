/*
 * Handles the hide button on the recommended videos screen. It merges the selected videos with
 * video paths cached earlier and stores them with a locked flag in the activity's intent. It then
 * asks for unlock with all gathered extras, including any carried over from the app and photo
 * screens.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import java.util.List;
import java.util.Set;

import com.tormerio.app.analytics.Analytics;

class VideoHideClickListener implements View.OnClickListener
{

    final RecommendedVideosActivity activity;

    VideoHideClickListener(RecommendedVideosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Set<String> selectedPaths = activity.videoAdapter.getSelectedPaths();
        List<String> oldVideoPaths = RecommendedMediaCache.getInstance().getVideoPaths();
        // Cached paths are merged only once the cache marks video paths as ready; the Set keeps a
        // path picked again from being counted twice.
        if (RecommendedMediaCache.getInstance().hasVideoPaths())
        {
            for (String temp : oldVideoPaths)
            {
                selectedPaths.add(temp);
            }
        }
        activity.getIntent().putExtra("INTENT_EXTRA_VIDEO_ORIGIN_PATHS", selectedPaths.toArray
            (new String[selectedPaths.size()]));
        activity.getIntent().putExtra("INTENT_EXTRA_IS_VIDEO_LOCKED", true);
        // Unlike the photo screen, there is no further step here, so the request always goes to
        // unlock.
        activity.requireUnlock(null, null, null, null, true, activity.getIntent().getExtras());
        activity.finishOnStop = true;
        Analytics.logEvent("First_Btn_HideVideo_Clicked");
        // The logged count includes merged cached paths.
        Analytics.logEvent("First_Check_Video_Number", "number",
            String.valueOf(selectedPaths.size()));
    }
}
