/*
 * Handles the trailing "add mode" row of the mode menu. It logs the click and refuses with a toast
 * once 10 or more modes exist. Otherwise it opens the name dialog with ACTION_ADD and no mode,
 * then closes the menu.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

import java.util.List;

class ModeAddClickListener implements View.OnClickListener {

    final ModeListTask parent;
    final List modes;

    ModeAddClickListener(ModeListTask parent, List modes) {
        this.parent = parent;
        this.modes = modes;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Item_New_Clicked");

        // modes is the list captured when the menu was rendered, so the limit counts the modes as
        // loaded at that time.
        if (modes.size() >= 10) {
            Analytics.logEvent("Toast_OverAmount_Viewed");
            parent.owner.activity.showToast(R.string.too_many_mode_toast);
        } else {
            parent.owner.activity.showModeDialog(parent.owner.activity.getResources().getString(R.string.add_mode_hint), InstalledAppsActivity.ACTION_ADD, null);
            parent.owner.activity.animateSelectModeMenu(false);
        }

    }

}
