/*
 * Starts the poll chain with a poll carrying no previous package, unless a poll is already queued.
 */
package com.cydalin.privacymaster.appprotect.monitor;

class PollingTask implements Runnable {
    final AppGuard appGuard;

    PollingTask(AppGuard appGuard) {
        this.appGuard = appGuard;
    }

    @Override
    public void run() {
        if (!appGuard.handler.hasMessages(AppGuardHandler.MESSAGE_POLL)) {
            appGuard.handler.sendEmptyMessage(AppGuardHandler.MESSAGE_POLL);
        }
    }
}
