/*
 * Loads the private contacts from ContactManager in the background and hands them to the
 * fragment's adapter on the main thread. showContacts then sets the empty-list hint. Only when the
 * fragment is the host's current page does it also change the edit button, enabling it exactly
 * when there are contacts.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

import java.util.List;

/**
 * Asynchronous task to load contacts from data manager
 */
class LoadContactsTask extends AsyncTask<Void, Void, List<PrivacyContact>> {

    final PrivateContactsFragment fragment;

    LoadContactsTask(final PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The spinner is shown only when the list has no rows, so a reload over an existing list
        // keeps the rows on screen without a spinner.
        if (fragment.adapter.isEmpty()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<PrivacyContact> doInBackground(Void... params) {
        return ContactManager.getInstance().getContacts();
    }

    @Override
    protected void onPostExecute(final List<PrivacyContact> result) {
        showContacts(result);
    }

    protected void showContacts(final List<PrivacyContact> contacts) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.adapter.setItems(contacts);
        fragment.adapter.notifyDataSetChanged();
        /*
        Update the view according to data changes
         */
        fragment.hintLayout.setVisibility(fragment.adapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        if (fragment.getActivity() != null) {
            if (fragment.adapter.isEmpty()) {
                if (((PrivacyFilesMainActivity) fragment.getActivity()).isCurrentFragment(fragment)) {
                    ((PrivacyFilesMainActivity) fragment.getActivity()).setEditButtonEnabled(false);
                }
            } else {
                if (((PrivacyFilesMainActivity) fragment.getActivity()).isCurrentFragment(fragment)) {
                    ((PrivacyFilesMainActivity) fragment.getActivity()).setEditButtonEnabled(true);
                }
            }
        }
    }
}
