/*
 * Handles the slide control on instruction step two. A completed slide records in
 * instructionHelper that the app-cover instructions were unlocked, opens the installed-apps screen
 * with mode extra 1, finishes step two and logs the event. A tap or a cancelled slide restarts the
 * slide hint animation.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;

import com.cydalin.privacymaster.view.SlideUnlockListener;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

class StepTwoFinishListener implements SlideUnlockListener {
    // reference of parent
    final AppCoverInstructionStepTwoActivity activity;

    StepTwoFinishListener(AppCoverInstructionStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideUnlocked() {
        // The flag is written only when not already true, so repeated completions skip the write.
        if (!activity.instructionHelper.getBoolean("PREF_KEY_APP_COVER_INSTRUCTION_UNLOCKED", false)) {
            activity.instructionHelper.putBoolean("PREF_KEY_APP_COVER_INSTRUCTION_UNLOCKED", true);
        }
        Intent intent = new Intent(activity, InstalledAppsActivity.class);
        intent.putExtra("INTENT_KEY_ACTIVITY_MODE", 1);
        // Unlike InstructionFinishListener, no CLEAR_TOP or SINGLE_TOP flags are added before
        // starting the activity.
        activity.startActivity(intent);
        activity.finish();
        Analytics.logEvent("Btn_Close_Directions2_Slided");
    }

    @Override
    public void onClicked() {
        //点击后重新滑动.
        activity.restartSlideAnimation();
    }

    @Override
    public void onSlideCancelled() {
        activity.restartSlideAnimation();
    }
}
