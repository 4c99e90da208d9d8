/*
 * Does only file work through MediaManager, choosing photo or video calls from the activity's
 * mediaType and the given action, then posts MediaActionFinishRunnable to activity.handler. UI
 * updates therefore run on that handler's thread, whichever thread runs this worker.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;

import java.util.List;

/**
 * Worker for MediaGridActivity: hides, unhides or deletes the items, then hands the UI back to the
 * activity's handler.
 */
class MediaActionRunnable implements Runnable {
    final MediaGridActivity activity;
    final MediaAction action;
    /**
     * Kept as the list object given, so the finish step hands the same paths to the grid.
     */
    final List<String> items;

    MediaActionRunnable(MediaGridActivity activity, MediaAction action, List<String> items) {
        this.activity = activity;
        this.action = action;
        this.items = items;
    }

    @Override
    public void run() {
        // Copied to an array because the MediaManager calls take String[].
        String[] paths = items.toArray(new String[items.size()]);
        // Any mediaType other than IMAGE is treated as video.
        boolean isImage = activity.mediaType == MediaType.IMAGE;
        switch (action) {
            case HIDE:
                if (isImage) {
                    // No album given: each photo keeps the name of its own folder.
                    MediaManager.getInstance().hidePhotos(paths);
                } else {
                    MediaManager.getInstance().hideVideos(paths);
                }
                break;
            case UNHIDE:
                if (isImage) {
                    MediaManager.getInstance().unhidePhotos(paths);
                } else {
                    MediaManager.getInstance().unhideVideos(paths);
                }
                break;
            case DELETE:
                if (isImage) {
                    MediaManager.getInstance().deletePhotos(paths);
                } else {
                    MediaManager.getInstance().deleteVideos(paths);
                }
                break;
        }
        // Posted after the switch, so the progress dialog closes only once every file call has
        // returned.
        activity.handler.post(new MediaActionFinishRunnable(this));
    }
}
