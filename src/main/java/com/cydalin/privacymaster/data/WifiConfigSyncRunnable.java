/*
 * Wraps WifiModeManager.syncConfiguredNetworks as a Runnable so it can be posted or run on another
 * thread; it goes through getInstance, so init must have run first.
 */
package com.cydalin.privacymaster.data;

class WifiConfigSyncRunnable implements Runnable {
    final WifiReceiver receiver;

    WifiConfigSyncRunnable(WifiReceiver owner) {
        this.receiver = owner;
    }

    @Override
    public void run() {
        WifiModeManager.getInstance().syncConfiguredNetworks();
    }
}
