/*
 * Reuses the activity's progress dialog when one exists, creating it with ProgressDialog.show
 * otherwise, then starts DeleteSelectedRunnable on a fresh thread, passing itself so the worker
 * can read host, mediaSet and paths.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.ProgressDialog;

import com.cydalin.privacymaster.R;

import java.util.Set;

/**
 * Runs after unlock for the photo branch of the hide button: shows the progress dialog, then hides
 * mediaSet (paths[i] is the album of its i-th path) on a new thread.
 */
class ShowHideProgressRunnable implements Runnable {
    final HideMediaClickListener host;
    final Set<String> mediaSet;
    final String[] paths;

    ShowHideProgressRunnable(HideMediaClickListener host, Set<String> mediaSet, String[] paths) {
        this.host = host;
        this.mediaSet = mediaSet;
        this.paths = paths;
    }

    @Override
    public void run() {
        // Creating once and reusing keeps a single dialog instance for DismissProgressRunnable to
        // dismiss.
        if (host.activity.progressDialog == null) {
            host.activity.progressDialog = ProgressDialog.show(host.activity, null,
                    host.activity.getString(R.string.hiding_media_progress_dialog_message));
        } else {
            host.activity.progressDialog.show();
        }
        new Thread(new DeleteSelectedRunnable(this)).start();
    }
}
