/*
 * Long-press handler that reacts only in a private album not yet in select mode.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a private album enters select mode.
 */
class MediaGridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MediaGridActivity activity;

    MediaGridItemLongClickListener(MediaGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isPrivate && !activity.selectMode) {
            activity.updateSelectMode(true);
            return true;
        }
        // Returning false leaves the event unconsumed; no cell is toggled, even in select mode.
        return false;
    }
}
