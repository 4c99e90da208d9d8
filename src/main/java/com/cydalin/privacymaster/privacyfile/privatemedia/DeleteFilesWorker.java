/*
 * Runs on the thread that DeleteSetThreadStarter starts. It hides the collected paths as videos
 * through MediaManager, then posts DismissWorkerProgressRunnable to the activity's handler.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaManager;

class DeleteFilesWorker implements Runnable {
    final DeleteSetThreadStarter parent;

    DeleteFilesWorker(DeleteSetThreadStarter deleteSetThreadStarter) {
        this.parent = deleteSetThreadStarter;
    }

    @Override
    public void run() {
        MediaManager.getInstance().hideVideos((String[]) this.parent.paths.toArray(new String[this.parent.paths.size()]));
        this.parent.request.activity.handler.post(new DismissWorkerProgressRunnable(this));
    }
}
