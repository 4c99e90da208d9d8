/*
 * Runs on the thread started by reloadMedia. It fetches the hidden photo albums for the image
 * type, or the hidden video albums otherwise, and posts the list to LoadFinishRunnable on the
 * fragment's handler.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;

import java.util.List;

class LoadMediaRunnable implements Runnable{
    final PrivateMediaFragment fragment;

    LoadMediaRunnable(PrivateMediaFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        List<MediaFolder> mediaList = fragment.mediaType == MediaType.IMAGE ? MediaManager.getInstance().getHiddenPhotoAlbums() :
                MediaManager.getInstance().getHiddenVideoAlbums();
        fragment.handler.post(new LoadFinishRunnable(this, mediaList));
    }
}
