/*
 * Turns the trick-password switch on the listener's activity back off; it is one of the callbacks
 * handed to the confirm alert.
 */
package com.cydalin.privacymaster.home;

class CancelTrickPasswordRunnable implements Runnable {
    final TrickPasswordSwitchClickListener listener;

    CancelTrickPasswordRunnable(TrickPasswordSwitchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.trickSwitch.setOn(false);
    }
}
