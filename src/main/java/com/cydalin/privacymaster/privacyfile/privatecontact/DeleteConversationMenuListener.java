/*
 * On click, passes the chat activity's toNumber to CallManager.dialNumber and returns true so the
 * menu click counts as handled. toNumber is read at click time, not when the listener is built.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.MenuItem;

import com.cydalin.privacymaster.data.CallManager;

/**
 * Menu item listener that dials the number of the chat
 */
class DeleteConversationMenuListener implements MenuItem.OnMenuItemClickListener {

    final PrivacySMSChatActivity activity;

    DeleteConversationMenuListener(final PrivacySMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        CallManager.getInstance().dialNumber(activity.toNumber);
        return true;
    }
}
