/*
 * Handles a mode row's edit icon. It logs the click, then opens the name dialog with the rename
 * hint and ACTION_RENAME, passing this row's mode so the dialog can compare and rename it. Finally
 * it closes the menu.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppMode;
import com.tormerio.app.analytics.Analytics;

class ModeEditClickListener implements View.OnClickListener {

    final ModeListTask parent;
    final AppMode mode;

    ModeEditClickListener(ModeListTask parent, AppMode mode) {
        this.parent = parent;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Btn_Edit_Mode_Clicked");
        parent.owner.activity.showModeDialog(parent.owner.activity.getResources().getString(R.string.rename_mode_hint), InstalledAppsActivity.ACTION_RENAME, mode);

        parent.owner.activity.animateSelectModeMenu(false);

    }

}
