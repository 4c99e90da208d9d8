/*
 * Adapts an AnimationsDoneCallback to a Runnable so a handler can fire it after a delay; run only
 * forwards to onComplete.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Posted for the moment a dismiss animation ends.
 */
class AnimationsDoneRunnable implements Runnable {
    final AnimationsDoneCallback callback;

    AnimationsDoneRunnable(AnimationsDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
