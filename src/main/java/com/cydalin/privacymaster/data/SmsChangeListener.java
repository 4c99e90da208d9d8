/*
 * Callbacks for changes to private messages and conversations, each delivered on the Handler the
 * listener registered with.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

public interface SmsChangeListener {

    void onSmsesChanged(List<PrivacySms> smsList, SmsChangeType changeType);

    void onConversationsChanged(List<CallRecord> smsConversations, SmsChangeType changeType);
}
