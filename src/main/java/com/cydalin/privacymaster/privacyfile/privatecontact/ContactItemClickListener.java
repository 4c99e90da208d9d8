/*
 * Handles taps on private contact rows in one of two ways, chosen by the fragment's loaded flag.
 * In edit mode a tap toggles that row's selection, and the host's delete button is enabled only
 * while something is selected. Otherwise the tap opens AddOrEditPrivateContactActivity for that
 * contact. The host activity must be a PrivacyFilesMainActivity, because it is cast to one.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

/**
 * Item click listener for contact list view
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final PrivateContactsFragment fragment;

    ContactItemClickListener(final PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, 
            final int i, final long id) {
        /*
        Fragment is not attached to an activity, finish the click event directly
        */
        if (fragment.getActivity() == null) {
            return;
        }
        /*
        Fragment in edit mode
        */
        if (fragment.loaded) {
            if (fragment.adapter.isSelected(i)) {
                fragment.adapter.deselect(i);
            } else {
                fragment.adapter.select(i);
            }
            // For example, selecting one row and then tapping it again deselects it, empties the
            // selection and disables delete.
            if (fragment.adapter.isSelectionEmpty()) {
                ((PrivacyFilesMainActivity) fragment.getActivity()).setDeleteButtonEnabled(false);
            } else {
                ((PrivacyFilesMainActivity) fragment.getActivity()).setDeleteButtonEnabled(true);
            }
            // Redraws the list so each row's checkbox matches the new selection.
            fragment.adapter.notifyDataSetChanged();
        }
        /*
        Fragment in non-edit mode
        */
        else {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), AddOrEditPrivateContactActivity.class);
            // The three extras carry the tapped item's name, number and id.
            intent.putExtra("NAME", fragment.adapter.getItem(i).getDisplayName());
            intent.putExtra("NUMBER", fragment.adapter.getItem(i).getNumber());
            intent.putExtra("CONTACT", fragment.adapter.getItem(i).getId());
            fragment.startActivity(intent);
        }
    }
}
