/*
 * Moves a just-captured camera file into the vault and then deletes the public copy at mediaUri.
 * The photo request code hides it as a photo with a fixed caption, and any other request code
 * hides it as a video.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaManager;

class CaptureResultRunnable implements Runnable {
    final PrivateMediaFragment fragment;
    final int requestCode;
    CaptureResultRunnable(PrivateMediaFragment f, int requestCode) {
        this.fragment = f;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if(PrivateMediaFragment.REQUEST_CODE_TAKEN_PHOTO == requestCode) {
            MediaManager.getInstance().hidePhotos(new String[]{fragment.mediaUri.getPath()}, "Captured by camera");
        } else {
            MediaManager.getInstance().hideVideos(new String[]{fragment.mediaUri.getPath()});
        }
        MediaManager.getInstance().deleteFile(fragment.mediaUri.getPath());
    }
}
