/*
 * Runs on the activity's handler after DeleteFilesWorker. It closes the progress dialog if one
 * exists, then shrinks the selected views; RefreshSetAfterDeleteCallback resets the selection UI
 * when that finishes.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

class DismissWorkerProgressRunnable implements Runnable {
    final DeleteFilesWorker parent;

    DismissWorkerProgressRunnable(DeleteFilesWorker deleteFilesWorker) {
        this.parent = deleteFilesWorker;
    }

    @Override
    public void run() {
        if (this.parent.parent.request.activity.progressDialog != null) {
            this.parent.parent.request.activity.progressDialog.dismiss();
        }
        this.parent.parent.request.activity.mediaAdapter.startDismissAnimation(new RefreshSetAfterDeleteCallback(this));
    }
}
