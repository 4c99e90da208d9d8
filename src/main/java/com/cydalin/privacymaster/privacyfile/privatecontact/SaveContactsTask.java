/*
 * Deletes the call records selected in the fragment's adapter on a background thread. It then
 * clears the selection and redraws the list on the main thread.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.data.CallManager;

class SaveContactsTask extends AsyncTask<Void, Void, Void> {

    final PrivateCallsFragment contactFragment;

    SaveContactsTask(final PrivateCallsFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    protected void onPreExecute() {
        // The spinner is shown only over an empty list.
        if (contactFragment.adapter.isEmpty()) {
            contactFragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // Reads the selection off the main thread and passes it to CallManager for deletion.
        CallManager.getInstance().deletePrivacyCalls(contactFragment.adapter.getSelectedItems());
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        // Hidden unconditionally, whether or not onPreExecute showed it.
        contactFragment.progressBar.setVisibility(View.INVISIBLE);
        contactFragment.adapter.clearSelection();
        contactFragment.adapter.notifyDataSetChanged();
    }
}
