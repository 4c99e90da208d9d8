/*
 * Handles taps on SMS conversation rows. When the fragment's loaded flag marks edit mode, a tap
 * toggles that row's selection, and the host PrivacyFilesMainActivity's delete button is enabled
 * only while the selection is non-empty. Otherwise the conversation is marked read on the shared
 * executor and PrivacySMSChatActivity is opened for its number.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.utils.TaskExecutor;

/**
 * Item click listener for SMS conversations
 */
class ConversationClickListener implements AdapterView.OnItemClickListener {

    final PrivacySmsFragment fragment;

    ConversationClickListener(final PrivacySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i,
            final long l) {
        // A detached fragment has no activity to cast or to start from, so the tap is ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        /*
        Check if the fragment is in edit mode
        */
        if (fragment.loaded) {
            if (fragment.adapter.isSelected(i)) {
                fragment.adapter.deselect(i);
            } else {
                fragment.adapter.select(i);
            }
            if (fragment.adapter.isSelectionEmpty()) {
                ((PrivacyFilesMainActivity) fragment.getActivity()).setDeleteButtonEnabled(false);
            } else {
                ((PrivacyFilesMainActivity) fragment.getActivity()).setDeleteButtonEnabled(true);
            }
            fragment.adapter.notifyDataSetChanged();
        }
        /*
        Fragment in non-edit mode, open the chat
        */
        else {
            final CallRecord conversation = fragment.adapter.getItem(i);
            // The mark-read work runs in the background alongside the activity start; nothing here
            // waits for it to finish.
            TaskExecutor.getInstance().getExecutor().execute(new MarkConversationRunnable(this, conversation));
            Intent intent = new Intent();
            intent.putExtra("EXTRA_KEY_TO_NUMBER", conversation.getNumber());
            intent.setClass(fragment.getActivity(), PrivacySMSChatActivity.class);
            fragment.startActivity(intent);
        }
    }
}
