/*
 * Launches a new AddSelectedContactsTask on TaskExecutor's executor each time it runs, since one
 * AsyncTask object cannot be executed twice.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import com.cydalin.privacymaster.utils.TaskExecutor;

class ContactsAddRunnable implements Runnable {

    final ContactsAddButtonListener listener;

    ContactsAddRunnable(ContactsAddButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AddSelectedContactsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }
}
