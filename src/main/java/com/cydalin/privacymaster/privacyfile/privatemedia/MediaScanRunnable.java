package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaManager;

class MediaScanRunnable implements Runnable {
    final PrivateMediaFragment fragment;
    MediaScanRunnable(PrivateMediaFragment f) {fragment = f; }
    /**
     * Deletes the captured file without hiding it.
     */
    @Override
    public void run() {
        MediaManager.getInstance().deleteFile(fragment.mediaUri.getPath());
    }
}
