/*
 * Carries one conversation-change event to a single listener; PrivacySmsManager posts it on that
 * listener's Handler, so onConversationsChanged runs on the Handler's thread with the list and
 * change type captured here.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

class ConversationNotifyTask implements Runnable {

    final PrivacySmsManager manager;
    final SmsChangeListener listener;
    final List conversations;
    final SmsChangeType changeType;

    ConversationNotifyTask(final PrivacySmsManager manager, final SmsChangeListener listener, final List conversations, final SmsChangeType changeType) {
        this.manager = manager;
        this.listener = listener;
        this.conversations = conversations;
        this.changeType = changeType;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onConversationsChanged(conversations, changeType);
        }
    }
}
