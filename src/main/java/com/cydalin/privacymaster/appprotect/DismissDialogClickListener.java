/*
 * Click handler that only closes the activity's mode dialog; nothing typed into the dialog is
 * saved.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final InstalledAppsActivity activity;

    DismissDialogClickListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.modeDialog.dismiss();
    }

}
