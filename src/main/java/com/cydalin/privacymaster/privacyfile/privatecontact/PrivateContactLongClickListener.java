/*
 * A long press on any row puts the host activity and the fragment into edit mode; the pressed row
 * itself is not selected.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

class PrivateContactLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrivateCallsFragment contactFragment;

    PrivateContactLongClickListener(final PrivateCallsFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (contactFragment.getActivity() != null) {
            ((PrivacyFilesMainActivity) contactFragment.getActivity()).setEditMode(true);
            contactFragment.loaded = true;
        }
        // Returning true consumes the long press, so the item-click listener does not also fire
        // for it.
        return true;
    }
}
