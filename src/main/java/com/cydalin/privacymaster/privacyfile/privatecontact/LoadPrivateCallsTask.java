/*
 * Loads private call records from CallManager on a worker thread and shows them in a
 * PrivateCallsFragment on the UI thread. Besides filling the adapter, it hides the spinner, shows
 * or hides the empty hint and updates the host activity's edit button.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.CallRecord2;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

import java.util.List;

class LoadPrivateCallsTask extends AsyncTask<Void, Void, List<CallRecord2>> {
    final PrivateCallsFragment fragment;

    LoadPrivateCallsTask(PrivateCallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<CallRecord2> doInBackground(Void[] params) {
        return loadCalls(params);
    }

    @Override
    protected void onPostExecute(List<CallRecord2> callRecords) {
        showCalls(callRecords);
    }

    @Override
    protected void onPreExecute() {
        // The spinner shows only while the list is empty, so reloading over existing rows does not
        // flash it.
        if (fragment.adapter.isEmpty()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected List<CallRecord2> loadCalls(Void... params) {
        return CallManager.getInstance().getPrivacyCalls();
    }

    protected void showCalls(List<CallRecord2> privacyCalls){

        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.adapter.setItems(privacyCalls);
        fragment.adapter.notifyDataSetChanged();
        // With the fragment detached the adapter is still refreshed, but the hint and edit button
        // are left alone.
        if (fragment.getActivity() != null) {
            if (fragment.adapter.isEmpty()) {
                fragment.hintLayout.setVisibility((View.VISIBLE));
                fragment.hintImageView.setImageResource(R.drawable.empty_call);
                fragment.hintSecondLineView.setText(R.string.to_hide_your_calls);
                // The edit button is changed only when this fragment is the one the host currently
                // shows.
                if (((PrivacyFilesMainActivity) fragment.getActivity()).isCurrentFragment(fragment)) {
                    ((PrivacyFilesMainActivity) fragment.getActivity()).setEditButtonEnabled(false);
                }
            } else {
                fragment.hintLayout.setVisibility((View.INVISIBLE));
                if (((PrivacyFilesMainActivity) fragment.getActivity()).isCurrentFragment(fragment)) {
                    ((PrivacyFilesMainActivity) fragment.getActivity()).setEditButtonEnabled(true);
                }
            }
        }
    }
}
