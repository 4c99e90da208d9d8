/*
 * Runnable that ContactManager posts to a listener's Handler to deliver one change notice with its
 * contact list and operation.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

class ContactNotifier implements Runnable {
    final ContactManager manager;
    final ContactChangeListener listener;
    final List contacts;
    final ContactOperation operation;

    ContactNotifier(ContactManager manager, ContactChangeListener listener, List contacts, ContactOperation operation) {

        this.manager = manager;
        this.listener = listener;
        this.contacts = contacts;
        this.operation = operation;
    }

    @Override
    public void run() {
        // The null check lets the notice run without effect if no listener was stored.
        if (this.listener != null) {
            this.listener.onContactsChanged(this.contacts, this.operation);
        }

    }
}
