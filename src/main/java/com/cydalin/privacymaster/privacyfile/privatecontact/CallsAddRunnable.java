/*
 * Starts AddSelectedCallsTask on the shared TaskExecutor executor. A fresh task is built on each
 * run because an AsyncTask instance can execute only once.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import com.cydalin.privacymaster.utils.TaskExecutor;

class CallsAddRunnable implements Runnable {

    final CallsAddButtonListener listener;

    CallsAddRunnable(CallsAddButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AddSelectedCallsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }
}
