/*
 * Toggles the trick password from the switch on its intro screen. Turning it off disables it at
 * once. Turning it on enables it directly when a trick gesture already exists; otherwise it asks
 * for confirmation first. On OK, it runs TrickGestureSetupRunnable and then
 * ShowGestureSetSuccessRunnable.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.AlertType;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.tormerio.app.analytics.Analytics;

class TrickPasswordSwitchClickListener implements View.OnClickListener {
    final TrickPasswordIntroduceActivity activity;

    TrickPasswordSwitchClickListener(TrickPasswordIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both layouts are checked on their own, so if both are visible both events are logged.
        if (activity.setPasswordLayout.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("Switch_Off_TrickPassword1_Clicked");
        }
        if (activity.resetPasswordLayout.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("Switch_Off_TrickPassword2_Clicked");
        }
        activity.reportIntroduceDuration();
        // The direction comes from the activity's trickEnabled field, not from the switch's own
        // state.
        if (activity.trickEnabled) {
            activity.setTrickPasswordEnabled(false);
            activity.updateLayoutVisibility();
        } else {
            if (PasswordPrefs.hasTrickGesturePassword()) {
                activity.setTrickPasswordEnabled(true);
            } else {
                // The switch shows as on while the dialog is open. The runnables given after the
                // cancel label set it back off.
                activity.trickSwitch.setOn(true);
                activity.showDialog(AlertDialogs.createAlert(
                        activity,
                        AlertType.ORDINARY,
                        null,
                        activity.getString(R.string.set_trick_gesture_confirm),
                        activity.getString(R.string.alert_ok), new TrickGestureSetupRunnable(this), activity.getString(R.string.alert_cancel),
                        new DisableTrickPasswordRunnable(this), new CancelTrickPasswordRunnable(this), null));
            }
        }
    }
}
