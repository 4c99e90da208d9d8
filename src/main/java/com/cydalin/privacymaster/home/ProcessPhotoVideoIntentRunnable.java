/*
 * Hides the photos and videos named in the intent extras through MediaManager. It then posts
 * DismissProgressRunnable to the activity handler to close the progress dialog.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

import com.cydalin.privacymaster.data.MediaManager;

class ProcessPhotoVideoIntentRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    ProcessPhotoVideoIntentRunnable(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The photo and video flags are checked on their own, so one intent may hide both. Each
        // flag defaults to false when missing.
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_PHOTO_HIDDEN", false)) {
            MediaManager.getInstance().hidePhotosWithLibraries(intent.getStringArrayExtra("INTENT_EXTRA_SELECTED_MEDIAS_ORIGIN_PATHS"), intent.getStringArrayExtra("INTENT_EXTRA_SELECTED_MEDIAS_LIBRARY"));
        }
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_VIDEO_LOCKED", false)) {
            MediaManager.getInstance().hideVideos(intent.getStringArrayExtra("INTENT_EXTRA_VIDEO_ORIGIN_PATHS"));
        }
        // Dismissal is posted even when neither flag was set, so the dialog never stays open.
        activity.handler.post(new DismissProgressRunnable(this));
    }
}
