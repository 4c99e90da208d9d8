/*
 * Runs on the fragment's handler after the background delete or unhide returns. It closes the
 * progress dialog if one exists, then starts the adapter's dismiss animation, whose callback does
 * the rest of the cleanup.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import java.util.Set;

class HideFinishRunnable implements Runnable {
    final HideMediaWorker worker;
    final Set selectedPaths;

    HideFinishRunnable(HideMediaWorker w, Set paths) {
        this.worker = w;
        this.selectedPaths = paths;
    }

    @Override
    public void run() {
        if(null != worker.task.fragment.hidingDialog) {
            worker.task.fragment.hidingDialog.dismiss();
        }
        worker.task.fragment.adapter.startDismissAnimation(new HideFinishCallback(this));
    }
}
