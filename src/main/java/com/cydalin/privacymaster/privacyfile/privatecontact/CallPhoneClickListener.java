/*
 * Opens the dialer with one contact's number filled in when the call button on a contact row is
 * tapped. ContactListAdapter creates one listener per bound row and passes itself, so the listener
 * can reach the fragment to start the activity and to load strings.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.PrivacyContact;

/**
 * Click listener to start a phone call
 */
class CallPhoneClickListener implements View.OnClickListener {

    final ContactListAdapter adapter;
    final PrivacyContact contact;

    CallPhoneClickListener(final ContactListAdapter adapter, final PrivacyContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ contact.getNumber()));
        // resolveActivity returns null when no installed app handles ACTION_DIAL; in that case a
        // short toast is shown and nothing is started.
        if (intent.resolveActivity(PMApplication.getContext().getPackageManager()) != null) {
            adapter.fragment.startActivity(intent);
        } else {
            Toast.makeText(PMApplication.getContext(), adapter.fragment.getString(R.string.cannot_make_phone_call_alert_text), Toast.LENGTH_SHORT).show();
        }
    }
}
