/*
 * Holds one chat row's body and time text views; ChatMessageAdapter stores it on the row with
 * setTag.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.widget.TextView;

/**
 * View holder class for SMS messages
 */
class ChatViewHolder {

    final ChatMessageAdapter adapter;

    TextView contentView;
    TextView timeView;

    ChatViewHolder(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
