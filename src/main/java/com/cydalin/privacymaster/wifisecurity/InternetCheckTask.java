/*
 * Runs on its own thread and pings each configured host in order, stopping at the first reply. It
 * posts exactly one true or false result to the controller's speedHandler, so the listener runs on
 * that handler's thread.
 */
package com.cydalin.privacymaster.wifisecurity;

class InternetCheckTask implements Runnable {
    final InternetAccessListener listener;
    final WifiSecurityController controller;

    InternetCheckTask(WifiSecurityController controller, InternetAccessListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    public void run() {
        for (String host : WifiSecurityController.PING_HOSTS) {
            if (controller.ping(host, 1, 1)) {
                controller.speedHandler.post(new InternetAccessSuccessRunnable(this));
                return;
            }
        }
        // Reached only when every host failed, or at once when the host list is empty.
        controller.speedHandler.post(new InternetAccessFailRunnable(this));
    }
}
