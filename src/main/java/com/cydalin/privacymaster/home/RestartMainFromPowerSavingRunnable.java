/*
 * Callback that the power-saving menu item gives to openUsageAccessSettings. It returns to the
 * existing MainActivity and clears any screens stacked above it.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

class RestartMainFromPowerSavingRunnable implements Runnable {
    final OptionMenuItemClickListener listener;

    RestartMainFromPowerSavingRunnable(OptionMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startActivity(new Intent(listener.activity, MainActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
