/*
 * Listens for the system close-dialogs broadcast. When its reason is the home key or recent apps
 * and the fragment's browserOpened flag is set, it clears the flag, shows a short toast and logs
 * an event. Because the flag is cleared first, the hint appears once per opened bookmark.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

/**
 * Registered once a bookmark is opened. When Home or the recent apps key closes the system
 * dialogs while the browser is up, it shows the clean-history hint once and clears the flag, as
 * PrivateBookmarkFragment.onStart does on return.
 */
class CloseSystemDialogsReceiver extends BroadcastReceiver {

    final BookmarkItemClickListener clickListener;

    CloseSystemDialogsReceiver(BookmarkItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, whatever the receiver is registered for.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        // The reason extra may be absent; a null reason simply fails both equals checks.
        String reason = intent.getStringExtra("reason");
        if (("homekey".equals(reason) || "recentapps".equals(reason)) && clickListener.fragment.browserOpened) {
            clickListener.fragment.browserOpened = false;
            Toast.makeText(context.getApplicationContext(), R.string.hint_clean_browser_history_toast_text, Toast.LENGTH_SHORT).show();
            Analytics.logEvent("Toast_BrowserClose_Viewed");
        }
    }
}
