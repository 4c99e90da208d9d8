/*
 * Starts a new AddSelectedSmsConversationsTask on TaskExecutor's executor on each run, since an
 * AsyncTask instance can execute only once.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import com.cydalin.privacymaster.utils.TaskExecutor;

class SmsAddRunnable implements Runnable {

    final SmsAddButtonListener listener;

    SmsAddRunnable(SmsAddButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AddSelectedSmsConversationsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }
}
