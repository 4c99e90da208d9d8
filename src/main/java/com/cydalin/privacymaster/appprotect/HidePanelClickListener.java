/*
 * Click handler that closes the mode selection menu by calling the activity's
 * animateSelectModeMenu with false, the same call the mode menu listeners make.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {

    final InstalledAppsActivity activity;

    HidePanelClickListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.animateSelectModeMenu(false);
    }

}
