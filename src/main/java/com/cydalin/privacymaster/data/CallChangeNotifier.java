/*
 * Runnable that CallManager posts to a listener's Handler, so the listener gets the changed calls
 * and the change type on that handler's thread; a null listener is skipped.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

class CallChangeNotifier implements Runnable {
    final CallManager manager;
    final CallChangeListener listener;
    final List calls;
    final CallChangeType type;

    CallChangeNotifier(CallManager ower, CallChangeListener listener, List calls, CallChangeType type) {
        this.manager = ower;
        this.listener = listener;
        this.calls = calls;
        this.type = type;

    }

    @Override
    public void run() {
        if (listener != null) listener.onCallsChanged(calls, type);
    }
}
