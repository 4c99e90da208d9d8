/*
 * Restarts SelfLockActivity with CLEAR_TOP and SINGLE_TOP, so an instance already on the stack is
 * reused and the activities above it are finished.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

class RestartSelfLockRunnable implements Runnable {
    final SelfLockActivity activity;

    RestartSelfLockRunnable(SelfLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, SelfLockActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
