/*
 * Calls saveSharedImages on whatever thread runs it, then posts ShareImagesDoneRunnable through
 * runOnUiThread, so the dialog closes only after saving returns.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Worker of SendImageActivity: hides the shared images, then reports on the UI thread.
 */
class ProcessImagesRunnable implements Runnable {
    final SendImageActivity activity;

    ProcessImagesRunnable(SendImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveSharedImages();
        activity.runOnUiThread(new ShareImagesDoneRunnable(activity));
    }
}
