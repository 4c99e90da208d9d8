/*
 * Posted to speedHandler by InternetCheckTask after the first host replied, to report true.
 */
package com.cydalin.privacymaster.wifisecurity;

class InternetAccessSuccessRunnable implements Runnable {
    final InternetCheckTask task;

    InternetAccessSuccessRunnable(InternetCheckTask internetCheckRunnable) {
        task = internetCheckRunnable;
    }

    public void run() {
        task.listener.onAccessResult(true);
    }
}
