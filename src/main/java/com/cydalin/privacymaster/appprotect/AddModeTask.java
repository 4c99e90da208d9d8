/*
 * Prepares a newly created mode off the main thread and then makes it the current mode. The
 * background step asks AppLockManager about the mode's custom lock and initializes the mode's
 * states. onPostExecute runs on the UI thread, dismisses the progress dialog that SaveModeTask
 * showed before starting this task, and switches to the new mode.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.AsyncTask;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;

class AddModeTask extends AsyncTask<String, Integer, Object> {

    final SaveModeTask parent;
    final AppMode newMode;

    AddModeTask(SaveModeTask parent, AppMode newMode) {
        this.parent = parent;
        this.newMode = newMode;
    }

    @Override
    protected Object doInBackground(String... params) {
        return addModeInBackground(params);
    }

    protected Object addModeInBackground(String[] params) {
        AppLockManager.getInstance().hasCustomLock(newMode);
        AppLockManager.getInstance().initModeStates(newMode);

        return null;
    }

    @Override
    protected void onPostExecute(Object ret) {
        if (parent.parent.activity.progressDialog != null) {
            parent.parent.activity.progressDialog.dismiss();
        }

        // This runs only after initModeStates has finished, so the mode already has its states
        // when it becomes current.
        AppLockManager.getInstance().setCurrentMode(newMode);
    }

}
