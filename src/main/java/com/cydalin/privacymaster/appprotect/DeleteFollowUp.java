/*
 * Runs after the user confirms deleting a mode. It picks a neighbouring mode as the replacement,
 * shows the shared progress dialog, and hands off to ModeDeleteTask on the shared executor.
 */
package com.cydalin.privacymaster.appprotect;

import android.app.ProgressDialog;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.utils.TaskExecutor;

class DeleteFollowUp implements Runnable {

    final ModeDeleteClickListener parent;

    DeleteFollowUp(ModeDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // if the selected mode to be deleted is the current mode, switch to another mode

        int deletedIndex = parent.modes.indexOf(parent.mode);

        // The neighbour is the previous entry when the deleted mode is last, and the next entry
        // otherwise. With 3 modes, deleting index 2 picks index 1, and deleting index 0 also picks
        // index 1.
        if (deletedIndex == parent.modes.size() - 1) {
            deletedIndex--;
        } else {
            deletedIndex++;
        }
        AppMode newMode = (AppMode) parent.modes.get(deletedIndex);

        // Reuses the activity's single progress dialog field, so the task can dismiss it later
        // through that same field.
        if(parent.parent.owner.activity.progressDialog == null) {
            parent.parent.owner.activity.progressDialog = ProgressDialog.show(parent.parent.owner.activity, null, parent.parent.owner.activity.getString(R.string.media_lib_loading));
        }
        else {
            parent.parent.owner.activity.progressDialog.show();
        }

        new ModeDeleteTask(this, newMode).executeOnExecutor(TaskExecutor.getInstance().getExecutor());

    }

}
