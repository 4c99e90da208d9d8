/*
 * Handles the slide control on the app-cover instructions page. A completed slide opens the
 * installed-apps screen with mode extra 1, finishes the instructions and logs the event. A tap or
 * a cancelled slide restarts the slide hint animation.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;

import com.cydalin.privacymaster.view.SlideUnlockListener;
import com.tormerio.app.analytics.Analytics;

class InstructionFinishListener implements SlideUnlockListener {
    // reference of parent
    final AppCoverInstructionActivity activity;

    InstructionFinishListener(AppCoverInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideUnlocked() {
        Intent intent = new Intent(activity, InstalledAppsActivity.class);
        intent.putExtra("INTENT_KEY_ACTIVITY_MODE", 1);
        // CLEAR_TOP with SINGLE_TOP brings forward an InstalledAppsActivity already in the task,
        // finishing the activities above it and giving it the intent, instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        Analytics.logEvent("Btn_Close_Directions4_Slided");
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
