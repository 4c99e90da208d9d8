/*
 * Moves call records between the device call log and the private store when privacy contacts are
 * added or deleted, using the CallManager held by its CallSyncDispatcher. Adding a contact hides
 * its calls, and deleting one restores them; other operations do nothing.
 */
package com.cydalin.privacymaster.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class ContactChangeTask implements Runnable {
    final CallSyncDispatcher listener;
    final ContactOperation action;
    final List contacts;

    ContactChangeTask(CallSyncDispatcher listener, ContactOperation action, List contacts) {
        this.listener = listener;
        this.action = action;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        if (action == ContactOperation.ADD) {
            // Move system calls to private calls
            for (Object contact : contacts) {
                // Elements must be PrivacyContact, or this cast throws.
                String address = ((PrivacyContact) contact).getNumber();
                if (!TextUtils.isEmpty(address)) {
                    List<CallRecord2> records = listener.manager.searchSystemCalls(address);
                    listener.manager.insertPrivacyCalls(records, CallChangeType.ADD_TRANSFER);
                    listener.manager.deleteSystemCalls(records);
                }
            }

        } else if (action == ContactOperation.DELETE) {
            // Move private calls to system calls
            List<CallRecord2> records = new ArrayList<>();
            // Calls for all contacts are gathered first, so the log gets one insert pass and the
            // private store one delete with a single DELETE notification.
            for (Object contact : contacts) {
                String address = ((PrivacyContact) contact).getNumber();
                if (!TextUtils.isEmpty(address)) records.addAll(listener.manager.searchPrivacyCalls(address));
            }

            listener.manager.insertSystemCalls(records);
            listener.manager.deletePrivacyCalls(records);
        }
    }
}
