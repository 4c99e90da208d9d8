/*
 * Adds the checked SMS conversations as private contacts through
 * ContactManager.insertContactsBySms, then refreshes and closes
 * AddingFromSystemSMSConversationsActivity. SmsAddRunnable starts it. onPreExecute, doInBackground
 * and onPostExecute run in that order, and each reaches the activity through
 * runnable.listener.activity.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.List;

class AddSelectedSmsConversationsTask extends AsyncTask<Void, Void, List<CallRecord>> {

    final SmsAddRunnable runnable;

    AddSelectedSmsConversationsTask(SmsAddRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void onPreExecute() {
        // The progress bar is shown only when the adapter holds no rows at the start.
        if (runnable.listener.activity.adapter.isEmpty()) {
            runnable.listener.activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<CallRecord> doInBackground(Void[] params) {
        List<CallRecord> selectedSms = runnable.listener.activity.adapter.getSelectedItems();
        ContactManager.getInstance().insertContactsBySms(selectedSms);
        return selectedSms;
    }

    @Override
    protected void onPostExecute(List<CallRecord> deletedSmsConversations) {
        runnable.listener.activity.progressBar.setVisibility(View.INVISIBLE);
        // The argument is the list doInBackground returned, and those conversations are removed by
        // equality. The selection is cleared next so that no stored position refers to a shifted
        // row.
        runnable.listener.activity.adapter.removeItems(deletedSmsConversations);
        runnable.listener.activity.adapter.clearSelection();
        runnable.listener.activity.adapter.notifyDataSetChanged();
        if (runnable.listener.activity.adapter.isEmpty()) {
            runnable.listener.activity.emptyHint.setVisibility(View.VISIBLE);
        } else {
            runnable.listener.activity.emptyHint.setVisibility(View.GONE);
        }

        // getSelectedCount is read after clearSelection, so the title is built for a count of
        // zero.
        runnable.listener.activity.addButton.setText(AppUtils.buildButtonTitle(runnable.listener.activity.adapter.getSelectedCount(), R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));

        runnable.listener.activity.finish();
    }

}
