/*
 * A long press on a conversation row switches the host PrivacyFilesMainActivity into edit mode and
 * then sets the fragment's loaded flag. It always returns true, so the press counts as consumed
 * even when the fragment is detached and nothing changes.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

/**
 * Items long click listener for SMS conversations
 */
class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {

    final PrivacySmsFragment fragment;

    ConversationLongClickListener(final PrivacySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view,
            final int i, final long l) {
        if (fragment.getActivity() == null) {
            return true;
        }
        ((PrivacyFilesMainActivity) fragment.getActivity()).setEditMode(true);
        fragment.loaded = true;
        return true;
    }
}
