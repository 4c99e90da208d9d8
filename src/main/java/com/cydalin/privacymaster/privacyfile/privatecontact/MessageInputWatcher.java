/*
 * Switches the chat send button between its typing and idle images as the input text changes.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.text.Editable;
import android.text.TextWatcher;

import com.cydalin.privacymaster.R;

/**
 * Text input watcher class for message edit text view
 */
class MessageInputWatcher implements TextWatcher {

    final PrivacySMSChatActivity activity;

    MessageInputWatcher(final PrivacySMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Every change, deletions included, first sets the typing image.
        activity.sendButton.setImageResource(R.drawable.send_private_sms_send_bt_typing);
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // afterTextChanged runs after onTextChanged, so clearing the box, as
        // SendMessageClickListener does, ends on the idle image.
        if (activity.inputEdit.getText().length() == 0) {
            activity.sendButton.setImageResource(R.drawable.send_private_sms_send_bt);
        }
    }
}
