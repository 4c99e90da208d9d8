/*
 * Handles the add button in AddingFromSystemCallsActivity by handing a new CallsAddRunnable to the
 * activity's requireUnlock. The insert begins only when that runnable runs.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;

class CallsAddButtonListener implements View.OnClickListener {

    final AddingFromSystemCallsActivity activity;

    CallsAddButtonListener(AddingFromSystemCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requireUnlock(new CallsAddRunnable(this), null, null, null);
    }
}
