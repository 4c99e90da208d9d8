/*
 * Turns the trick-password switch back off; TrickPasswordSwitchClickListener passes it to the
 * confirm alert right after the cancel label.
 */
package com.cydalin.privacymaster.home;

class DisableTrickPasswordRunnable implements Runnable {
    final TrickPasswordSwitchClickListener listener;

    DisableTrickPasswordRunnable(TrickPasswordSwitchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.trickSwitch.setOn(false);
    }
}
