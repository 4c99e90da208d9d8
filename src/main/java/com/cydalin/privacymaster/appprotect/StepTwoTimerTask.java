/*
 * Timer callback for the step-two hint animation. It runs on the timer's background thread and
 * posts StepTwoAnimationRunnable to the UI thread, which starts the finger and tail animations
 * stored here.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.TimerTask;

class StepTwoTimerTask extends TimerTask {

    final AppCoverInstructionStepTwoActivity activity;
    final TranslateAnimation translateAnimation;
    final AnimationSet animationSet;

    StepTwoTimerTask(
            AppCoverInstructionStepTwoActivity activity,
            TranslateAnimation translateAnimation,
            AnimationSet animationSet) {
        this.activity = activity;
        this.translateAnimation = translateAnimation;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        // The views are only touched from the UI thread, so the work is handed over rather than
        // done here.
        activity.runOnUiThread(new StepTwoAnimationRunnable(this));
    }
}
