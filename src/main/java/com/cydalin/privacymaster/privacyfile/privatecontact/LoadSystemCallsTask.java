/*
 * Reads the system call records through CallManager.getCallsByDirection(RecordSource.SYSTEM) in
 * the background and fills the calls activity's adapter with them. The progress bar shows before
 * the read, and afterwards the empty hint is shown or hidden depending on whether the adapter has
 * rows.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.CallRecord2;
import com.cydalin.privacymaster.data.RecordSource;

import java.util.List;

class LoadSystemCallsTask extends AsyncTask<Void, Void, List<CallRecord2>> {

    final AddingFromSystemCallsActivity activity;

    LoadSystemCallsTask(AddingFromSystemCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<CallRecord2> doInBackground(Void[] params) {
        return CallManager.getInstance().getCallsByDirection(RecordSource.SYSTEM);
    }

    @Override
    protected void onPostExecute(List<CallRecord2> systemCalls) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        // setItems replaces the previous contents rather than appending, so running the task again
        // does not duplicate rows.
        activity.adapter.setItems(systemCalls);
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.isEmpty()) {
            activity.emptyHint.setVisibility(View.VISIBLE);
        } else {
            activity.emptyHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

}
