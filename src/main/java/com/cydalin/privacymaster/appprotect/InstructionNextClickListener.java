/*
 * Moves from step one of the app-cover instructions to step two and logs the click. Step one
 * finishes right after starting step two, so Back from step two does not return to it.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;
import android.view.View;

import com.tormerio.app.analytics.Analytics;

class InstructionNextClickListener implements View.OnClickListener {

    final AppCoverInstructionStepOneActivity activity;

    InstructionNextClickListener(AppCoverInstructionStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AppCoverInstructionStepTwoActivity.class);
        activity.startActivity(intent);
        activity.finish();
        Analytics.logEvent("Btn_Next_Directions1_Clicked");
    }
}
