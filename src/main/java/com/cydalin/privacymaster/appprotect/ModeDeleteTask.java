/*
 * Finishes a mode deletion. Here mode is the neighbour that DeleteFollowUp chose, while the
 * deleted mode is reached through parent.parent.mode. In the background it queries the deleted
 * mode's custom cover and initializes the neighbour's states only if none exist. On the UI thread
 * it dismisses the progress dialog and may switch modes.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;

// Delete modes and update to storage
class ModeDeleteTask extends AsyncTask<String, Integer, Object> {

    final DeleteFollowUp parent;
    final AppMode mode;

    ModeDeleteTask(DeleteFollowUp parent, AppMode mode) {
        this.parent = parent;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(String... params) {
        return applyModeInBackground(params);
    }

    protected Object applyModeInBackground(String[] params) {

        AppLockManager.getInstance().hasCustomCover(parent.parent.mode);

        if (!AppLockManager.getInstance().hasModeStates(mode)) {
            AppLockManager.getInstance().initModeStates(mode);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object ret) {

        if (parent.parent.parent.owner.activity.progressDialog != null) {
            parent.parent.parent.owner.activity.progressDialog.dismiss();
        }

        // The switch happens only if the deleted mode was the current one, matched by id;
        // otherwise the current mode stays as it is.
        if (TextUtils.equals(parent.parent.mode.getId(), AppLockManager.getInstance().getCurrentMode().getId())) {
            AppLockManager.getInstance().setCurrentMode(mode);
        }

    }

}
