/*
 * Runs after a mode row is tapped whose mode has no states yet. It initializes that mode's states
 * on a background thread. Then, on the UI thread, it dismisses the shared progress dialog and
 * makes the mode current, so the switch happens only once the states exist.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.AsyncTask;

import com.cydalin.privacymaster.data.AppLockManager;

// Update modes and states in persistent store
class ModeRemoveTask extends AsyncTask<String, Integer, Object> {

    final ModeItemClickListener parent;

    ModeRemoveTask(ModeItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    protected Object doInBackground(String... params) {
        return deleteModeInBackground(params);
    }

    protected Object deleteModeInBackground(String[] params) {
        AppLockManager.getInstance().initModeStates(parent.mode);

        return null;
    }

    @Override
    protected void onPostExecute(Object ret) {
        if(parent.parent.owner.activity.progressDialog != null) {
            parent.parent.owner.activity.progressDialog.dismiss();
        }
        AppLockManager.getInstance().setCurrentMode(parent.mode);
    }

}
