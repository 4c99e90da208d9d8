package com.cydalin.privacymaster.data;

class GuestModeRunnable implements Runnable {
    final WifiReceiver receiver;

    GuestModeRunnable(WifiReceiver owner) {
        this.receiver = owner;
    }

    @Override
    public void run() {
        // The name must match the stored guest mode name exactly, including case and space.
        AppMode guestMode = AppLockManager.getInstance().getModeByName("Guest Mode");
        AppLockManager.getInstance().initModeStates(guestMode);
        AppLockManager.getInstance().setCurrentMode(guestMode);
    }
}
