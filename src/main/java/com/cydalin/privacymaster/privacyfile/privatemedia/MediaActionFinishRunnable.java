/*
 * Second half of MediaActionRunnable, posted to the activity's handler once the file work has
 * returned.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Back on the UI thread: closes the progress dialog and lets the handled items animate out.
 */
class MediaActionFinishRunnable implements Runnable {
    final MediaActionRunnable worker;

    MediaActionFinishRunnable(MediaActionRunnable worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        if (worker.activity.progressDialog != null) {
            worker.activity.progressDialog.dismiss();
        }
        // The worker's own items list is passed on, so the grid removes exactly the paths that
        // were acted on.
        worker.activity.refreshMediaList(worker.items);
    }
}
