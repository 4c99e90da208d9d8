/*
 * Handles the add button in AddingFromSystemSMSConversationsActivity by giving a new
 * SmsAddRunnable to requireUnlock; that runnable holds the step that starts the insert.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;

class SmsAddButtonListener implements View.OnClickListener {

    final AddingFromSystemSMSConversationsActivity activity;

    SmsAddButtonListener(AddingFromSystemSMSConversationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requireUnlock(new SmsAddRunnable(this), null, null, null);
    }
}
