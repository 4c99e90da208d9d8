/*
 * Listens for contact changes and passes each non-empty batch, with its operation, to a
 * ContactChangeTask on the shared executor.
 */
package com.cydalin.privacymaster.data;

import com.cydalin.privacymaster.utils.TaskExecutor;

import java.util.List;

class CallSyncDispatcher implements ContactChangeListener {
    final CallManager manager;

    CallSyncDispatcher(CallManager owner) {
        manager = owner;
    }

    @Override
    public void onContactsChanged(List<PrivacyContact> contacts, ContactOperation ope) {
        // An empty change has nothing to move. The move itself runs on the shared executor, off
        // the caller's thread.
        if (contacts == null || contacts.isEmpty()) return;

        // Every call builds a new task, so batches are never merged, and the executor decides when
        // each one runs.
        TaskExecutor.getInstance().getExecutor().execute(new ContactChangeTask(this, ope, contacts));
    }
}
