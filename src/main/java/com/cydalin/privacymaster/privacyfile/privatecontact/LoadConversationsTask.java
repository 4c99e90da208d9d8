/*
 * Fetches conversations from PrivacySmsManager in the background and shows them in the fragment's
 * adapter on the main thread. After the adapter is refreshed, showConversations toggles the
 * empty-state hint. When this fragment is the host activity's current page, it also enables
 * editing, but only for a non-empty list. PrivacySmsFragment runs this task on start and after
 * each conversation change.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.PrivacySmsManager;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

import java.util.List;

/**
 * Asynchronous Task class to load conversations
 */
class LoadConversationsTask extends AsyncTask<Void, Void, List<CallRecord>> {

    final PrivacySmsFragment fragment;

    LoadConversationsTask(final PrivacySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The spinner appears only when the list has no rows; showConversations always hides it.
        if (fragment.adapter.isEmpty()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<CallRecord> doInBackground(Void... voids) {
        return PrivacySmsManager.getInstance().getConversations();
    }

    @Override
    protected void onPostExecute(final List<CallRecord> result) {
        showConversations(result);
    }

    protected void showConversations(final List<CallRecord> conversations) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.adapter.setItems(conversations);
        fragment.adapter.notifyDataSetChanged();
        /*
        Update views according to data changes
        */
        if (fragment.getActivity() == null) {
            // When the fragment is detached, the list is still refreshed, but the hint and the
            // edit button stay as they were.
            return;
        }
        if (fragment.adapter.isEmpty()) {
            fragment.hintLayout.setVisibility(View.VISIBLE);
            // The image and the second hint line are set again each time the list turns out to be
            // empty.
            fragment.hintImageView.setImageResource(R.drawable.empty_sms);
            fragment.hintSecondLineView.setText(fragment.getString(R.string.to_hide_your_SMS));
            if (((PrivacyFilesMainActivity) fragment.getActivity()).isCurrentFragment(fragment)) {
                ((PrivacyFilesMainActivity) fragment.getActivity()).setEditButtonEnabled(false);
            }
        } else {
            fragment.hintLayout.setVisibility(View.INVISIBLE);
            if (((PrivacyFilesMainActivity) fragment.getActivity()).isCurrentFragment(fragment)) {
                ((PrivacyFilesMainActivity) fragment.getActivity()).setEditButtonEnabled(true);
            }
        }
    }
}
