/*
 * Passes the request's mediaSet as an array, together with its paths, to MediaManager.hidePhotos.
 * It then posts DismissProgressRunnable to the host activity's handler for the follow-up work.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaManager;

class DeleteSelectedRunnable implements Runnable {
    final ShowHideProgressRunnable request;

    DeleteSelectedRunnable(ShowHideProgressRunnable request) {
        this.request = request;
    }

    @Override
    public void run() {
        MediaManager.getInstance().hidePhotos((String[]) this.request.mediaSet.toArray(new String[this.request.mediaSet.size()]), this.request.paths);
        this.request.host.activity.handler.post(new DismissProgressRunnable(this));
    }
}
