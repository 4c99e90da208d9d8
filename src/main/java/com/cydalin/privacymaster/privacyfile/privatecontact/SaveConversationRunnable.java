/*
 * Marks one conversation read through PrivacySmsManager when run. It makes the same call as
 * MarkConversationRunnable but holds the chat activity instead of a click listener, and run
 * touches only the conversation.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.PrivacySmsManager;

/**
 * Runnable class to mark a conversation as read
 */
class SaveConversationRunnable implements Runnable {

    final PrivacySMSChatActivity activity;
    final CallRecord conversation;

    SaveConversationRunnable(final PrivacySMSChatActivity activity, final CallRecord conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        PrivacySmsManager.getInstance().markConversationRead(conversation);
    }
}
