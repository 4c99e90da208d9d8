package com.cydalin.privacymaster.appprotect;

/**
 * Runs on the UI thread. The finger always moves; the tail animates only where animation is supported.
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
