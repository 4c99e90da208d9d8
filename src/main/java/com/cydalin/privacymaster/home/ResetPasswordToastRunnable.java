/*
 * Callback for the change-password item in the options menu. It shows the same reset-success toast
 * as the trick-password reset, without logging.
 */
package com.cydalin.privacymaster.home;

import android.widget.Toast;

import com.cydalin.privacymaster.R;

class ResetPasswordToastRunnable implements Runnable {
    final OptionMenuItemClickListener listener;

    ResetPasswordToastRunnable(OptionMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity.getApplicationContext(), R.string.reset_gesture_success_toast,
                Toast.LENGTH_SHORT).show();
    }
}
