/*
 * Grid tap handler that branches on the activity's selectMode flag. In select mode it toggles the
 * tapped cell in the adapter, then refreshes bottom buttons, menu, title and toolbar icon so they
 * match the new check state; otherwise it logs an analytics event and starts the photo or video
 * preview with the tapped index and the whole path list.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.data.MediaType;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;

/**
 * In select mode a tap checks or unchecks the cell; otherwise it opens the preview of the album
 * at that cell (request 0 for photos, 1 for videos).
 */
class MediaGridItemClickListener implements AdapterView.OnItemClickListener {
    final MediaGridActivity activity;

    MediaGridItemClickListener(MediaGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.selectMode) {
            activity.adapter.toggleChecked(position);
            activity.updateBottomButtons();
            activity.updateMenuItems();
            activity.updateTitle();
            activity.updateToolbarIcon();
        } else {
            Intent intent;
            if (activity.mediaType == MediaType.IMAGE) {
                Analytics.logEvent("Photo_PhotoVault_Clicked", "from", "More");
                intent = new Intent(activity, ImagePreviewActivity.class);
            } else {
                Analytics.logEvent("Video_VideoVault_Clicked", "from", "More");
                intent = new Intent(activity, VideoPreviewActivity.class);
            }
            // position is the adapter index, which is also the index into the copied list sent
            // below.
            intent.putExtra("INTENT_KEY_MEDIA_INDEX", position);
            // A copy of the adapter's live list is sent, so the preview works on its own snapshot.
            intent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", new ArrayList<>(activity.adapter.getPaths()));
            activity.startActivityForResult(intent, activity.mediaType == MediaType.IMAGE ? 0 : 1);
        }
    }
}
