/*
 * Renames the mode that was passed into the dialog, reached as parent.parent.mode, on a background
 * thread. It then refreshes the activity's mode label. The label is filled from the current mode,
 * so it changes visibly only when the renamed mode is the current one.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.AsyncTask;

import com.cydalin.privacymaster.data.AppLockManager;

// update mode and save to storage
class RenameModeTask extends AsyncTask<String, Integer, Object> {

    final SaveModeTask parent;
    final String newName;

    RenameModeTask(SaveModeTask parent, String newName) {
        this.parent = parent;
        this.newName = newName;
    }

    @Override
    protected Object doInBackground(String... params) {
        return renameModeInBackground(params);
    }

    protected Object renameModeInBackground(String[] params) {
        AppLockManager.getInstance().renameMode(parent.parent.mode, newName);

        return null;
    }

    @Override
    protected void onPostExecute(Object ret) {
        // update UI
        parent.parent.activity.modeTextView.setText(AppLockManager.getInstance().getCurrentMode().getModeName());
    }

}
