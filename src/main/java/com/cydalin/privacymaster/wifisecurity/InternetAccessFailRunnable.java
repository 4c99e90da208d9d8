/*
 * Posted to speedHandler by InternetCheckTask after every host failed, to report false.
 */
package com.cydalin.privacymaster.wifisecurity;

class InternetAccessFailRunnable implements Runnable {
    final InternetCheckTask task;

    InternetAccessFailRunnable(InternetCheckTask internetCheckRunnable) {
        task = internetCheckRunnable;
    }

    public void run() {
        task.listener.onAccessResult(false);
    }
}
