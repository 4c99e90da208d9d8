/*
 * Wraps SendImageActivity.finish() in a Runnable, so closing can be handed to code that runs an
 * action later.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Closes the share screen.
 */
class FinishActivityRunnable implements Runnable {
    final SendImageActivity activity;

    FinishActivityRunnable(SendImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
