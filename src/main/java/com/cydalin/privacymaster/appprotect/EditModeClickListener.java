/*
 * Click handler for the lock-mode title view: it logs an event, shows a loading dialog on the
 * activity, then starts a ModeListTask on the shared executor.
 */
package com.cydalin.privacymaster.appprotect;

import android.app.ProgressDialog;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.tormerio.app.analytics.Analytics;

class EditModeClickListener implements View.OnClickListener {
    final InstalledAppsActivity activity;

    EditModeClickListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Editer_Mode_Clicked");

        // The dialog is created once and kept on the activity, so later clicks reuse it and
        // onDestroy can dismiss it.
        if (activity.progressDialog == null) {
            activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.media_lib_loading));
        } else {
            activity.progressDialog.show();
        }

        // The task gets this listener, and through its activity field the activity, plus an empty
        // argument array.
        new ModeListTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new String[0]);
    }
}
