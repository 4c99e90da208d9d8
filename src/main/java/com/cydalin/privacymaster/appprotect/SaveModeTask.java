/*
 * Checks on a background thread whether a mode with the typed name already exists, then acts on
 * the UI thread. A match shows a toast and leaves the dialog open. With no match, an add creates
 * an AppMode, shows the progress dialog and starts AddModeTask, while a rename starts
 * RenameModeTask. In both of these cases the dialog is then dismissed.
 */
package com.cydalin.privacymaster.appprotect;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.utils.TaskExecutor;

// Store modes to persistent store and update UI
class SaveModeTask extends AsyncTask<String, Integer, AppMode> {

    final SaveModeClickListener parent;
    final String name;

    SaveModeTask(SaveModeClickListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    protected AppMode doInBackground(String... params) {
        return findExistingMode(params);
    }

    @Override
    protected void onPostExecute(AppMode ret) {
        onModeChecked(ret);
    }

    /**
     * Looks the typed name up through getModeByName, so a mode with the same name counts as
     * existing.
     */
    protected AppMode findExistingMode(String[] params) {
        return AppLockManager.getInstance().getModeByName(name);
    }

    protected void onModeChecked(AppMode ret) {
        // A match blocks a rename to another mode's name as well as an add, because the lookup is
        // by name only.
        if (ret != null) {
            parent.activity.showToast(R.string.exist_same_mode_toast);
        } else {

            if (TextUtils.equals(parent.action, InstalledAppsActivity.ACTION_ADD)) {

                // The text is read from the input field again here rather than taken from name, so
                // it reflects the field as it is now.
                AppMode newMode = new AppMode(parent.input.getText().toString(), false);

                if(parent.activity.progressDialog == null) {
                    parent.activity.progressDialog = ProgressDialog.show(parent.activity, null, parent.activity.getString(R.string.media_lib_loading));
                }
                else {
                    parent.activity.progressDialog.show();
                }

                // AddModeTask dismisses the dialog shown just above and makes newMode current once
                // its states are initialized.
                new AddModeTask(this, newMode).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
            }

            // These are separate ifs rather than if/else, so an action that is neither add nor
            // rename starts no task but still closes the dialog.
            if (TextUtils.equals(parent.action, InstalledAppsActivity.ACTION_RENAME)) {

                String newName = parent.input.getText().toString();
                new RenameModeTask(this, newName).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
            }

            // The dialog is dismissed right after the task starts, without waiting for the task to
            // finish.
            parent.activity.modeDialog.dismiss();

        }

    }

}
