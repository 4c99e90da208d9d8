/*
 * Keeps the hide button on the recommended photos screen in step with the photo adapter's current
 * selection.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.privacyfile.privatemedia.SelectionModeListener;

/**
 * Enables the hide button when anything is selected or earlier image paths exist. onSelectionStarted
 * changes nothing.
 */
class PhotoSelectionListener implements SelectionModeListener
{

    final RecommendedPhotosActivity activity;

    PhotoSelectionListener(RecommendedPhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged()
    {
        // The button stays enabled with nothing selected when earlier image paths are cached,
        // because the hide click merges those in. It is disabled only when both are empty, using
        // the same dimmed styling as the app lock button.
        if (activity.mediaAdapter.getSelectedPaths().isEmpty() && !RecommendedMediaCache.getInstance().hasImagePaths())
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
