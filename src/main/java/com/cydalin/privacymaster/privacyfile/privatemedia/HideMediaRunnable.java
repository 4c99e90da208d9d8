/*
 * Starts a delete or unhide of the selected items. It shows the progress dialog, creating it on
 * first use and reusing it after that, then runs HideMediaWorker on a new thread so the file work
 * stays off the calling thread.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.ProgressDialog;

import com.cydalin.privacymaster.R;

class HideMediaRunnable implements Runnable {
    final PrivateMediaFragment fragment;
    final boolean isDelete;
    HideMediaRunnable(PrivateMediaFragment f, boolean isDelete) { this.fragment = f; this.isDelete = isDelete; }
    @Override
    public void run() {

        if (null == fragment.hidingDialog) {
            fragment.hidingDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.hiding_media_progress_dialog_message));
        } else {
            fragment.hidingDialog.show();
        }

        new Thread(new HideMediaWorker(this)).start();
    }
}
