/*
 * UI-thread tail of ProcessImagesRunnable: it dismisses the dialog before showing the success
 * alert, so the two never overlap.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Closes SendImageActivity's progress dialog and offers to open the vault.
 */
class ShareImagesDoneRunnable implements Runnable {
    final SendImageActivity activity;

    ShareImagesDoneRunnable(SendImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        activity.showShareSucceededAlert();
    }
}
