/*
 * Handles the reset button on the trick-password screen. It starts the activity's password flow
 * with true as the third argument and ResetGestureSuccessRunnable as the callback, then logs the
 * click and reports the time spent on the screen.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class ResetTrickPasswordClickListener implements View.OnClickListener {
    final TrickPasswordIntroduceActivity activity;

    ResetTrickPasswordClickListener(TrickPasswordIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requirePasswordSet(new ResetGestureSuccessRunnable(this), null, true, false);
        Analytics.logEvent("Btn_Reset_TrickPassword2_Clicked");
        activity.reportIntroduceDuration();
    }
}
