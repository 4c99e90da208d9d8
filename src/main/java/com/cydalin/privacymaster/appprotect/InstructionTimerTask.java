/*
 * Timer callback for the instruction hint animation. A Timer runs it on its own background thread,
 * so it posts InstructionAnimationRunnable to the UI thread, which starts the finger and tail
 * animations stored here.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.TimerTask;

class InstructionTimerTask extends TimerTask {

    // reference of parent
    final AppCoverInstructionActivity activity;
    final TranslateAnimation translateAnimation;
    final AnimationSet animationSet;

    InstructionTimerTask(
            AppCoverInstructionActivity activity,
            TranslateAnimation translateAnimation,
            AnimationSet animationSet) {
        this.activity = activity;
        this.translateAnimation = translateAnimation;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        // Views may only be animated on the UI thread, not from the timer thread.
        activity.runOnUiThread(new InstructionAnimationRunnable(this));
    }
}
