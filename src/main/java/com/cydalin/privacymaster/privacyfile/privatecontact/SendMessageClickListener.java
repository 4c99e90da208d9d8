/*
 * Sends the typed message to the chat's number: it reads the input, clears it, scrolls the list to
 * its last row, and then passes the text to PrivacySmsManager.sendSms. The list itself is not
 * changed here.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;

import com.cydalin.privacymaster.data.PrivacySmsManager;

class SendMessageClickListener implements View.OnClickListener {

    final PrivacySMSChatActivity activity;

    SendMessageClickListener(final PrivacySMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String message = activity.inputEdit.getText().toString();
        activity.inputEdit.setText("");
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        PrivacySmsManager.getInstance().sendSms(activity.toNumber, message);
    }
}
