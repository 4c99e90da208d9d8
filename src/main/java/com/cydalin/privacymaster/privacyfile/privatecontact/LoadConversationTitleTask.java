package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;

import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.cydalin.privacymaster.data.PrivacySms;
import com.cydalin.privacymaster.data.PrivacySmsManager;

import java.util.List;

/**
 * Asynchronous task to load the contact info of the chat
 */
class LoadConversationTitleTask extends AsyncTask<Void, Void, PrivacyContact> {

    final PrivacySMSChatActivity activity;
    private List<PrivacySms> smses;

    LoadConversationTitleTask(final PrivacySMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingDialog.show();
    }

    /**
     * Both lookups run off the main thread. The adapter's list is filled, and the list view told,
     * only in onPostExecute.
     */
    @Override
    protected PrivacyContact doInBackground(final Void... voids) {
        smses = PrivacySmsManager.getInstance().getSmsesByNumber(activity.toNumber);
        return ContactManager.getInstance().getOrCreateContact(activity.toNumber);
    }

    @Override
    protected void onPostExecute(final PrivacyContact contact) {
        activity.adapter.setMessages(smses);
        showContactTitle(contact);
    }

    /**
     * Dismisses the loading dialog, sets the contact's display name as the title, then redraws and
     * scrolls to the last message.
     */
    protected void showContactTitle(final PrivacyContact contact) {
        activity.loadingDialog.dismiss();
        activity.getSupportActionBar().setTitle(contact.getDisplayName());
        activity.adapter.notifyDataSetChanged();
        activity.listView.setSelection(activity.adapter.getCount() - 1);
    }
}
