/*
 * Delivers one message-change event to a single listener when run; PrivacySmsManager posts it on
 * the listener's Handler, and a null listener makes it a no-op.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

class SmsChangeNotifyTask implements Runnable {

    final PrivacySmsManager manager;
    final SmsChangeListener listener;
    final List smses;
    final SmsChangeType changeType;

    SmsChangeNotifyTask(final PrivacySmsManager manager, final SmsChangeListener listener, final List smses, final SmsChangeType changeType) {
        this.manager = manager;
        this.listener = listener;
        this.smses = smses;
        this.changeType = changeType;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onSmsesChanged(smses, changeType);
        }
    }

}
