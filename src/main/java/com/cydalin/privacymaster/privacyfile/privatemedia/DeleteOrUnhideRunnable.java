/*
 * Carries a delete-or-unhide flag fixed at construction and maps it onto MediaAction for the
 * activity.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Runs when the confirm dialog is accepted: deletes or unhides the checked items.
 */
class DeleteOrUnhideRunnable implements Runnable {
    final MediaGridActivity activity;
    final boolean isDelete;

    DeleteOrUnhideRunnable(MediaGridActivity activity, boolean isDelete) {
        this.activity = activity;
        this.isDelete = isDelete;
    }

    @Override
    public void run() {
        // true gives DELETE, false gives UNHIDE; HIDE is never chosen here.
        activity.hideSelectedMedia(isDelete ? MediaAction.DELETE : MediaAction.UNHIDE);
    }
}
