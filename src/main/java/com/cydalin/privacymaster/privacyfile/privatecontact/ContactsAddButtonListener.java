/*
 * Handles the add button in AddingFromSystemContactsActivity by passing a new ContactsAddRunnable
 * to requireUnlock; that runnable holds the step that starts the insert.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;

class ContactsAddButtonListener implements View.OnClickListener {

    final AddingFromSystemContactsActivity activity;

    ContactsAddButtonListener(AddingFromSystemContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requireUnlock(new ContactsAddRunnable(this), null, null, null);
    }
}
