/*
 * Closes the fragment's add dialog on click; the null check covers a click that comes before the
 * dialog exists, in which case nothing happens.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;

/**
 * Click listener to dismiss the popup dialog
 */
class DismissPopupClickListener implements View.OnClickListener {

    final PrivateContactsFragment fragment;

    DismissPopupClickListener(final PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.addDialog != null) {
            fragment.addDialog.dismiss();
        }
    }
}
