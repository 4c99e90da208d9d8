/*
 * Opens PrivacySMSChatActivity for one contact when the SMS button on a contact row is tapped. The
 * number is passed under the same EXTRA_KEY_TO_NUMBER key used when a chat is opened from the
 * conversation list.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.data.PrivacyContact;

/**
 * Click listener to send sms
 */
class SendSmsClickListener implements View.OnClickListener {

    final ContactListAdapter adapter;
    final PrivacyContact contact;

    SendSmsClickListener(final ContactListAdapter adapter, final PrivacyContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // Without an attached activity there is no context for the intent, so the tap is ignored.
        if (adapter.fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(adapter.fragment.getActivity(), PrivacySMSChatActivity.class);
        intent.putExtra("EXTRA_KEY_TO_NUMBER", contact.getNumber());
        adapter.fragment.startActivity(intent);
    }
}
