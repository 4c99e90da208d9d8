package com.cydalin.privacymaster.appprotect;

/**
 * Runs on the UI thread. The hand always moves, but the highlight animates only on the final step.
 */
class InstructionAnimationRunnable implements Runnable {

    final InstructionTimerTask task;

    InstructionAnimationRunnable(InstructionTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.fingerImage.startAnimation(task.translateAnimation);
        if (task.activity.animationSupported) {
            task.activity.tailImage.startAnimation(task.animationSet);
        }
    }
}
