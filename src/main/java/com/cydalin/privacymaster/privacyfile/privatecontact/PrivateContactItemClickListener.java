/*
 * Handles a tap on a row of the private calls list. In edit mode it toggles that row's selection
 * and enables the host activity's delete button only while at least one row is selected. Outside
 * edit mode it dials the row's number through CallManager.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

class PrivateContactItemClickListener implements AdapterView.OnItemClickListener {
    final PrivateCallsFragment contactFragment;

    PrivateContactItemClickListener(final PrivateCallsFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // A detached fragment has no activity, so the tap is ignored rather than casting null.
        if (contactFragment.getActivity() != null) {
            // Assumes the host is PrivacyFilesMainActivity; any other host would throw
            // ClassCastException.
            final PrivacyFilesMainActivity privacyFilesMainActivity = (PrivacyFilesMainActivity) contactFragment.getActivity();
            // `loaded` is the fragment's edit-mode flag.
            if (contactFragment.loaded) {
                if (contactFragment.adapter.isSelected(position)) {
                    contactFragment.adapter.deselect(position);
                } else {
                    contactFragment.adapter.select(position);
                }
                if (contactFragment.adapter.isSelectionEmpty()) {
                    privacyFilesMainActivity.setDeleteButtonEnabled(false);
                } else {
                    privacyFilesMainActivity.setDeleteButtonEnabled(true);
                }
                // Redraws the rows so the toggled checkbox shows.
                contactFragment.adapter.notifyDataSetChanged();
            } else {
                CallManager.getInstance().dialNumber(contactFragment.adapter.getItem(position).getNumber());
            }
        }
    }
}
