/*
 * Selects a mode when its row is tapped. A mode whose states already exist becomes current at
 * once. Otherwise the progress dialog is shown and ModeRemoveTask initializes the states in the
 * background, then makes the mode current. In both cases the menu closes immediately, without
 * waiting for the task.
 */
package com.cydalin.privacymaster.appprotect;

import android.app.ProgressDialog;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.utils.TaskExecutor;

class ModeItemClickListener implements View.OnClickListener {

    final ModeListTask parent;
    final AppMode mode;

    ModeItemClickListener(ModeListTask parent, AppMode mode) {
        this.parent = parent;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (!AppLockManager.getInstance().hasModeStates(mode)) {
            // Creates the shared dialog on first use and shows the same instance again afterwards,
            // so the task can dismiss it through the activity field.
            if(parent.owner.activity.progressDialog == null) {
                parent.owner.activity.progressDialog = ProgressDialog.show(parent.owner.activity, null, parent.owner.activity.getString(R.string.media_lib_loading));
            }
            else {
                parent.owner.activity.progressDialog.show();
            }

            new ModeRemoveTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());

        }
        else {
            AppLockManager.getInstance().setCurrentMode(mode);
        }

        parent.owner.activity.animateSelectModeMenu(false);
    }

}
