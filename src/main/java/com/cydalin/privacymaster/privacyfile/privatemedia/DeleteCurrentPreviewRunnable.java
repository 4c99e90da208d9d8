/*
 * Acts on the page at activity.currentIndex, then removes that path from the activity's list and
 * has the pager rebuild its pages.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.text.TextUtils;

import com.cydalin.privacymaster.data.MediaManager;

/**
 * Deletes ("delete") or unhides (any other operation) the video shown, then drops its page. The
 * last one closes the preview.
 */
class DeleteCurrentPreviewRunnable implements Runnable {
    final VideoPreviewActivity activity;
    final String operation;

    DeleteCurrentPreviewRunnable(VideoPreviewActivity activity, String operation) {
        this.activity = activity;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Read before the removal, since afterwards currentIndex names the next video.
        String path = activity.mediaPaths.get(activity.currentIndex);
        // Any other operation string, null included, takes the unhide branch.
        if (TextUtils.equals(operation, "delete")) {
            MediaManager.getInstance().deleteFile(path);
        } else {
            MediaManager.getInstance().unhideVideos(new String[]{path});
        }
        activity.mediaPaths.remove(activity.currentIndex);
        activity.pagerAdapter.notifyDataSetChanged();
        if (activity.mediaPaths.isEmpty()) {
            activity.returnResultAndFinish();
        } else {
            // currentIndex is left unchanged, so the title shows the video that slid into the
            // removed slot; removing index 1 of three shows the former index 2.
            activity.showTitleForPosition(activity.currentIndex);
        }
    }
}
