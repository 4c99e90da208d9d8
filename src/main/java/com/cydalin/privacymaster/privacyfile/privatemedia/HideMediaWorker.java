/*
 * Does the file work for a confirmed delete or unhide on a background thread. The task's isDelete
 * flag picks delete or unhide, and the fragment's media type picks the photo or video call on
 * MediaManager. When the call returns, it posts HideFinishRunnable to the fragment's handler so
 * the UI cleanup happens on the handler's thread.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;

import java.util.Set;

class HideMediaWorker implements Runnable {
    final HideMediaRunnable task;
    HideMediaWorker(HideMediaRunnable t) { this.task = t; }
    @Override
    public void run() {
        // This same set is passed on to HideFinishRunnable, and it is cleared only after the
        // dismiss animation ends.
        Set<String> selectedPaths = task.fragment.adapter.getSelectedPaths();
        if (task.isDelete) {
            if (task.fragment.mediaType == MediaType.IMAGE) {
                MediaManager.getInstance().deletePhotos(selectedPaths.toArray(new String[selectedPaths.size()]));
            } else {
                MediaManager.getInstance().deleteVideos(selectedPaths.toArray(new String[selectedPaths.size()]));
            }
        } else {
            if (task.fragment.mediaType == MediaType.IMAGE) {
                MediaManager.getInstance().unhidePhotos(selectedPaths.toArray(new String[selectedPaths.size()]));
            } else {
                MediaManager.getInstance().unhideVideos(selectedPaths.toArray(new String[selectedPaths.size()]));
            }
        }
        task.fragment.handler.post(new HideFinishRunnable(this, selectedPaths));
    }
}
