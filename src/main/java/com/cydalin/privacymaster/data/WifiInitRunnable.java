/*
 * Startup work run on the thread the WifiModeManager constructor starts: it records saved networks
 * in the database, then applies the mode assigned to the connected network's SSID, if there is
 * one.
 */
package com.cydalin.privacymaster.data;

class WifiInitRunnable implements Runnable {
    final WifiModeManager manager;

    WifiInitRunnable(WifiModeManager owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        // Uses the passed manager instead of getInstance because this thread can start before init
        // has assigned the instance; syncing first creates rows for newly saved networks before
        // the lookup.
        manager.syncConfiguredNetworks();
        WifiModeRecord mode = manager.getCurrentMode();
        if (mode != null) {
            if (mode.getMode() != null) {
                // The mode's states are loaded before it becomes current, as CurrentModeLoadTask does.
                AppLockManager.getInstance().initModeStates(mode.getMode());
                AppLockManager.getInstance().setCurrentMode(mode.getMode());
            }
        }
    }
}
