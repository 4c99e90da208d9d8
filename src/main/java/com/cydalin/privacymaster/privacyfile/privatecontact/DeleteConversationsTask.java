/*
 * Deletes the selected conversations together with every stored message for each one's number.
 * doInBackground first gathers the messages, then removes the conversation records and then the
 * messages. onPostExecute hides the progress bar, clears the selection and redraws.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.PrivacySms;
import com.cydalin.privacymaster.data.PrivacySmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous task class to delete conversations
 */
class DeleteConversationsTask extends AsyncTask<Void, Void, Void> {

    final PrivacySmsFragment fragment;

    DeleteConversationsTask(final PrivacySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The progress bar is shown only when the adapter has no rows.
        if (fragment.adapter.isEmpty()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Void doInBackground(final Void... voids) {
        List<CallRecord> conversations = fragment.adapter.getSelectedItems();
        List<PrivacySms> smses = new ArrayList<PrivacySms>();
        for (final CallRecord conversation : conversations) {
            // Messages are collected per number before any deletion takes place; a conversation
            // with no stored messages adds nothing to the list.
            smses.addAll(PrivacySmsManager.getInstance().getSmsesByNumber(conversation.getNumber()));
        }
        PrivacySmsManager.getInstance().deleteConversations(conversations);
        PrivacySmsManager.getInstance().deleteSmses(smses);
        return null;
    }

    @Override
    protected void onPostExecute(final Void v) {
        onConversationsDeleted(v);
    }

    protected void onConversationsDeleted(final Void v) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.adapter.clearSelection();
        fragment.adapter.notifyDataSetChanged();
    }
}
