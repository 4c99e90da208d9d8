/*
 * Wraps PrivacySmsManager.markConversationRead for one conversation so that
 * ConversationClickListener can run it on the shared executor, which keeps the read-state update
 * off the main thread; run uses only the conversation.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.PrivacySmsManager;

/**
 * Runnable class to mark conversations
 */
class MarkConversationRunnable implements Runnable {

    final ConversationClickListener listener;
    final CallRecord conversation;

    MarkConversationRunnable(final ConversationClickListener listener, final CallRecord conversation) {
        this.listener = listener;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        PrivacySmsManager.getInstance().markConversationRead(conversation);
    }
}
