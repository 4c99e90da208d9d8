/*
 * A long press on any contact row switches the host PrivacyFilesMainActivity into edit mode and
 * sets the fragment's loaded flag; returning true consumes the press.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

class ContactLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrivateContactsFragment fragment;

    ContactLongClickListener(PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A detached fragment has no activity, so the press then does nothing.
        if (fragment.getActivity() != null) {
            ((PrivacyFilesMainActivity) fragment.getActivity()).setEditMode(true);
            fragment.loaded = true;
        }
        return true;
    }


}
