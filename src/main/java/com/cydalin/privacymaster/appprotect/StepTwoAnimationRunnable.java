package com.cydalin.privacymaster.appprotect;

/**
 * UI-thread half of StepTwoTimerTask. The tail animates only where animation is supported.
 */
class StepTwoAnimationRunnable implements Runnable {

    final StepTwoTimerTask task;

    StepTwoAnimationRunnable(StepTwoTimerTask task) {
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
