/*
 * Callback given when usage-access settings are opened. It reopens AdvancedProtectionActivity with
 * CLEAR_TOP and SINGLE_TOP, so an existing instance in the task is brought forward rather than
 * duplicated.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;

class RestartActivityRunnable implements Runnable {

    final SwitchClickListener switchListener;

    RestartActivityRunnable(SwitchClickListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void run() {
        switchListener.adapter.activity.startActivity(new Intent(switchListener.adapter.activity, AdvancedProtectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
