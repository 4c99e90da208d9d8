/*
 * Keeps the hide button on the recommended videos screen in step with the video adapter's current
 * selection.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.privacyfile.privatemedia.SelectionModeListener;

/**
 * Enables the hide button when anything is selected or earlier video paths exist. onSelectionStarted
 * changes nothing.
 */
class VideoSelectionListener implements SelectionModeListener
{

    final RecommendedVideosActivity activity;

    VideoSelectionListener(RecommendedVideosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged()
    {
        // The button stays enabled with nothing selected when earlier video paths are cached,
        // because the hide click merges those in. It is disabled only when both are empty, using
        // the same dimmed styling as the photo screen.
        if (activity.videoAdapter.getSelectedPaths().isEmpty() && !RecommendedMediaCache.getInstance().hasVideoPaths())
        {
            activity.hideButton.setBackgroundResource(R.drawable.blue_btn_disable);
            activity.hideButton.setAlpha(0.6f);
            activity.hideButton.setEnabled(false);
        }
        else
        {
            activity.hideButton.setBackgroundResource(R.drawable.blue_btn_bg);
            activity.hideButton.setAlpha(1.0f);
            activity.hideButton.setEnabled(true);
        }
    }

    @Override
    public void onSelectionStarted()
    {

    }
}
