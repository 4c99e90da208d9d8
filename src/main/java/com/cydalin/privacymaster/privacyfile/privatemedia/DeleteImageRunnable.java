package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.text.TextUtils;

import com.cydalin.privacymaster.data.MediaManager;

class DeleteImageRunnable implements Runnable {

    final String action;
    final ImagePreviewActivity activity;
    DeleteImageRunnable(ImagePreviewActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Acts on the path at currentIndex. Any action other than "delete" unhides the image. In
     * intruder mode, the selfie is saved and the file is deleted only if saving succeeded.
     */
    @Override
    public void run() {
        final String path = (String) activity.mediaList.get(activity.currentIndex);
        if(TextUtils.equals(action, "delete")) {
            MediaManager.getInstance().deleteFile(path);
        } else {
            if(!activity.isIntruderSelfie) {
                MediaManager.getInstance().unhidePhotos(new String[] { path });
            } else {
                final boolean success = MediaManager.getInstance().saveIntruderSelfie(path);
                if(success) {
                    MediaManager.getInstance().deleteFile(path);
                }
            }
        }
        // The entry is removed from the list whatever the file operation returned.
        activity.mediaList.remove(activity.currentIndex);
        activity.pagerAdapter.notifyDataSetChanged();

        // Removing the last image closes the preview.
        if(activity.mediaList.size() <= 0) {
            activity.finishWithResult();
            return;
        } else {
            activity.showFileTitle(activity.currentIndex);
        }
    }
}
