/*
 * Handles a mode row's delete icon. It shows an alert asking about this mode by name and hands
 * DeleteFollowUp to createAlert as its action. It then closes the menu straight away. The rendered
 * modes list is kept so DeleteFollowUp can pick a replacement from it.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.tormerio.app.analytics.Analytics;

import java.util.List;

class ModeDeleteClickListener implements View.OnClickListener {

    final ModeListTask parent;
    final AppMode mode;
    final List modes;

    ModeDeleteClickListener(ModeListTask parent, AppMode mode, List modes) {
        this.parent = parent;
        this.mode = mode;
        this.modes = modes;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Btn_Delete_Mode_Clicked");

        parent.owner.activity.showDialog(AlertDialogs.createAlert(parent.owner.activity,
                parent.owner.activity.getResources().getString(R.string.delete_mode_hint) + " " + mode.getModeName() + "?",
                new DeleteFollowUp(this), null));

        parent.owner.activity.animateSelectModeMenu(false);
    }


}
