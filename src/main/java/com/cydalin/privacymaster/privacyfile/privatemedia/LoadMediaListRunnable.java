/*
 * Fetches the folders for the activity's media type from MediaManager on whatever thread runs it.
 * It then posts them, wrapped in an UpdateMediaListRunnable, to the activity's handler.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaManager;

class LoadMediaListRunnable implements Runnable {
    final AddPrivateMediaActivity activity;

    LoadMediaListRunnable(AddPrivateMediaActivity addPrivateMediaActivity) {
        this.activity = addPrivateMediaActivity;
    }

    @Override
    public void run() {
        this.activity.handler.post(new UpdateMediaListRunnable(this, MediaManager.getInstance().getAlbums(this.activity.mediaType)));
    }
}
