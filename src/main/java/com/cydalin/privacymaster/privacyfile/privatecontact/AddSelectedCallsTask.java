/*
 * Inserts the call records checked in AddingFromSystemCallsActivity as private contacts on a
 * background thread, then updates and closes that activity. CallsAddRunnable starts it, and every
 * step reaches the activity through runnable.listener.activity. The progress bar shows first, then
 * ContactManager receives the selection, then the inserted records leave the list.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord2;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Logger;

import java.util.List;

class AddSelectedCallsTask extends AsyncTask<Void, Void, List<CallRecord2>> {

    final CallsAddRunnable runnable;

    AddSelectedCallsTask(CallsAddRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected List<CallRecord2> doInBackground(Void[] params) {
        List<CallRecord2> selectedCalls = runnable.listener.activity.adapter.getSelectedItems();
        Logger.log("HSLog.AddingFromSystemCallsActivity", "selectedCalls.size() = " + selectedCalls.size());
        ContactManager.getInstance().insertContactsByCalls(selectedCalls);
        return selectedCalls;
    }

    @Override
    protected void onPostExecute(List<CallRecord2> deletedCalls) {
        runnable.listener.activity.progressBar.setVisibility(View.INVISIBLE);
        // The argument is the list doInBackground returned. Clearing the selection afterwards
        // matters because, once items are removed, stored positions would point at shifted rows.
        runnable.listener.activity.adapter.removeItems(deletedCalls);
        runnable.listener.activity.adapter.clearSelection();
        runnable.listener.activity.adapter.notifyDataSetChanged();
        if (runnable.listener.activity.adapter.isEmpty()) {
            runnable.listener.activity.emptyHint.setVisibility(View.VISIBLE);
        } else {
            runnable.listener.activity.emptyHint.setVisibility(View.GONE);
        }
        // With the selection cleared, the title is rebuilt for a count of zero.
        runnable.listener.activity.addButton.setText(AppUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));

        runnable.listener.activity.finish();
    }

    @Override
    protected void onPreExecute() {
        runnable.listener.activity.progressBar.setVisibility(View.VISIBLE);
    }

}
