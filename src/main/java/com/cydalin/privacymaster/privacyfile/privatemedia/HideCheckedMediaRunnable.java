/*
 * Deferred handler that asks the grid activity to apply HIDE; it captures no selection, so the
 * activity decides what is checked when run executes.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Runs after unlock: hides the checked items of a public album.
 */
class HideCheckedMediaRunnable implements Runnable {
    final MediaGridActivity activity;

    HideCheckedMediaRunnable(MediaGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideSelectedMedia(MediaAction.HIDE);
    }
}
