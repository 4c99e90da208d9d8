/*
 * Handles the dialog's save button for both adding and renaming; action decides which. It logs add
 * clicks and rejects an empty name with a toast. It closes the dialog when an edit keeps the same
 * name. Otherwise it starts SaveModeTask, which checks for a duplicate name before anything is
 * added or renamed.
 */
package com.cydalin.privacymaster.appprotect;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.tormerio.app.analytics.Analytics;

class SaveModeClickListener implements View.OnClickListener {

    final InstalledAppsActivity activity;
    final String action;
    final EditText input;
    final AppMode mode;

    SaveModeClickListener(InstalledAppsActivity activity, String action, EditText input, AppMode mode) {
        this.activity = activity;
        this.action = action;
        this.input = input;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {

        if (TextUtils.equals(action, InstalledAppsActivity.ACTION_ADD)) {
            Analytics.logEvent("Btn_Save_Newmode_Clicked");
        }

        // make sure not empty
        if (TextUtils.isEmpty(input.getText().toString())) {
            activity.showToast(R.string.cannot_be_empty_toast);
            return;
        }

        // dismiss directly if edit a mode without changing name
        if (mode != null && TextUtils.equals(input.getText().toString(), mode.getModeName())) {
            activity.modeDialog.dismiss();
            return;
        }

        // make sure the mode doesn't already exist
        String name = input.getText().toString();
        // The duplicate lookup runs in SaveModeTask's background step. name is captured here, but
        // the later add and rename steps read the input field again.
        new SaveModeTask(this, name).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }



}
