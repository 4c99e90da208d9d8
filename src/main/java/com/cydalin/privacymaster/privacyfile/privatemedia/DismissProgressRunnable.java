/*
 * Reaches the activity through the chain deleteRunnable.request.host.activity, read when run
 * executes.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Runs on the activity's handler after the photos are hidden. It closes the progress dialog and
 * scales the selected cells away.
 */
class DismissProgressRunnable implements Runnable {
    final DeleteSelectedRunnable deleteRunnable;

    DismissProgressRunnable(DeleteSelectedRunnable deleteSelectedRunnable) {
        this.deleteRunnable = deleteSelectedRunnable;
    }

    @Override
    public void run() {
        // The dialog may never have been created, so a null dialog is skipped.
        if (this.deleteRunnable.request.host.activity.progressDialog != null) {
            this.deleteRunnable.request.host.activity.progressDialog.dismiss();
        }
        // The dialog is closed before the animation starts, so the scale-out plays in view; the
        // callback receives this runnable, and through it the same request chain.
        this.deleteRunnable.request.host.activity.mediaAdapter.startDismissAnimation(new RefreshAfterDeleteCallback(this));
    }
}
