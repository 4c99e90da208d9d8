package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.media.MediaScannerConnection;

import com.tormerio.app.framework.BaseApplication;

class MediaScanRunnable implements Runnable {
    final PrivateMediaFragment fragment;
    MediaScanRunnable(PrivateMediaFragment f) {fragment = f; }
    /**
     * Unlock failed: the captured file stays public and is handed to the media scanner.
     */
    @Override
    public void run() {
        MediaScannerConnection.scanFile(BaseApplication.getContext(), new String[]{fragment.mediaUri.getPath()}, null, null);
    }
}
