/*
 * Deletes the adapter's selected contacts through ContactManager on a background thread and shows
 * the progress bar meanwhile. When done it hides the bar, clears the selection and redraws; it
 * does not reload the list itself.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.data.ContactManager;

/**
 * Asynchronous task to delete selected contacts
 */
class DeleteContactsTask extends AsyncTask<Void, Void, Void> {

    final PrivateContactsFragment fragment;

    DeleteContactsTask(final PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // getSelectedItems is called here, on the background thread.
        ContactManager.getInstance().deleteContacts(fragment.adapter.getSelectedItems());
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.adapter.clearSelection();
        fragment.adapter.notifyDataSetChanged();
    }
}
