/*
 * Closes the main activity's progress dialog after ProcessPhotoVideoIntentRunnable has hidden the
 * media.
 */
package com.cydalin.privacymaster.home;

class DismissProgressRunnable implements Runnable {
    final ProcessPhotoVideoIntentRunnable task;

    DismissProgressRunnable(ProcessPhotoVideoIntentRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // When no dialog is set, nothing is dismissed.
        if (task.activity.progressDialog != null) {
            task.activity.progressDialog.dismiss();
        }
    }
}
