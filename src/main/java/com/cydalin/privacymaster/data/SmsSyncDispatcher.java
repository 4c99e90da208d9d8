/*
 * Bridges contact changes to SMS storage: each callback starts a new SmsSyncThread, so the sync
 * work runs off the Handler thread that delivers the event.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

class SmsSyncDispatcher implements ContactChangeListener {

    final PrivacySmsManager manager;

    SmsSyncDispatcher(final PrivacySmsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onContactsChanged(List<PrivacyContact> contactList, ContactOperation op) {
        // Synchronize Contacts to session records and history records
        new SmsSyncThread(this, op, contactList).start();
    }
}
