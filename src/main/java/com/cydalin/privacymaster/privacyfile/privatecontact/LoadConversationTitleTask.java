package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;

import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.cydalin.privacymaster.data.PrivacySmsManager;

/**
 * Asynchronous task to load the contact info of the chat
 */
class LoadConversationTitleTask extends AsyncTask<Void, Void, PrivacyContact> {

    final PrivacySMSChatActivity activity;

    LoadConversationTitleTask(final PrivacySMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingDialog.show();
    }

    /**
     * Both lookups run off the main thread. The adapter's list is filled here, but the list view
     * is told only in onPostExecute.
     */
    @Override
    protected PrivacyContact doInBackground(final Void... voids) {
        activity.adapter.setMessages(PrivacySmsManager.getInstance().getSmsesByNumber(activity.toNumber));
        return ContactManager.getInstance().getOrCreateContact(activity.toNumber);
    }

    @Override
    protected void onPostExecute(final PrivacyContact contact) {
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
