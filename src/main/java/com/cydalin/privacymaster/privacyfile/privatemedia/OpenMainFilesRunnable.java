/*
 * Launches the privacy files screen through an explicit intent with tab index 0, then finishes the
 * share activity.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Intent;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

/**
 * Opens the photo page of the privacy files screen and closes the share screen.
 */
class OpenMainFilesRunnable implements Runnable {
    final SendImageActivity activity;

    OpenMainFilesRunnable(SendImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, PrivacyFilesMainActivity.class);
        intent.putExtra("INTENT_KEY_TAB_INDEX", 0);
        activity.startActivity(intent);
        // Called after startActivity, so the share screen leaves the back stack once the new
        // screen is requested.
        activity.finish();
    }
}
