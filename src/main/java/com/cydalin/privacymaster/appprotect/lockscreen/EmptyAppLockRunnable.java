/*
 * Runnable whose run does nothing, for callers that need a Runnable but no action; the held
 * activity is never touched.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

class EmptyAppLockRunnable implements Runnable {

    final AppLockActivity activity;

    EmptyAppLockRunnable(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
