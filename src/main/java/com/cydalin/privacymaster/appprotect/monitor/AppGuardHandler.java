/*
 * Runs polls on AppGuard's background looper; a message's obj carries the previous poll's package,
 * and MESSAGE_STOP clears queued polls.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AppGuardHandler extends Handler {
    public static final int MESSAGE_POLL = 100;
    static final int MESSAGE_STOP = 101;
    final AppGuard appGuard;

    AppGuardHandler(AppGuard appGuard, Looper looper) {
        super(looper);
        this.appGuard = appGuard;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_POLL:
                appGuard.onForegroundChanged((String) msg.obj);
                break;
            case MESSAGE_STOP:
                // Only polls already queued are removed; onForegroundChanged itself declines to
                // reschedule while a STOP message waits.
                appGuard.handler.removeMessages(MESSAGE_POLL);
                break;
        }
    }
}
