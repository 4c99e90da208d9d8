/*
 * Loads the system SMS conversations through PrivacySmsManager on a background thread and puts
 * them into the adapter of AddingFromSystemSMSConversationsActivity. Afterwards it shows or hides
 * the empty hint depending on whether any conversation came back.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.PrivacySmsManager;

import java.util.List;

class LoadSmsConversationsTask extends AsyncTask<Void, Void, List<CallRecord>> {

    final AddingFromSystemSMSConversationsActivity activity;

    LoadSmsConversationsTask(AddingFromSystemSMSConversationsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // The spinner appears only while the list has no rows, so a reload over existing rows
        // keeps them visible without it.
        if (activity.adapter.isEmpty()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<CallRecord> doInBackground(Void... params) {
        return PrivacySmsManager.getInstance().loadSystemConversations();
    }

    @Override
    protected void onPostExecute(List<CallRecord> systemConversations) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.adapter.setItems(systemConversations);
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.isEmpty()) {
            activity.emptyHint.setVisibility(View.VISIBLE);
        } else {
            activity.emptyHint.setVisibility(View.GONE);
        }
    }
}
