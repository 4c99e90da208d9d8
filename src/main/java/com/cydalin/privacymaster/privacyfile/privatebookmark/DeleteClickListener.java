/*
 * Starts deleting the adapter's selected bookmarks when the delete button is tapped; with nothing
 * selected it does nothing. The work runs on DeleteBookmarksThread, which gets the new list built
 * by getSelectedBookmarks rather than the adapter's data.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.View;

import com.cydalin.privacymaster.data.Bookmark;
import com.tormerio.app.analytics.Analytics;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {

    final PrivateBookmarkFragment fragment;

    DeleteClickListener(PrivateBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.adapter.getSelectedCount() != 0) {
            // TODO need spinner?
            List<Bookmark> bookmarks = fragment.adapter.getSelectedBookmarks();
            (new DeleteBookmarksThread(this, bookmarks)).start();
            Analytics.logEvent("Btn_Delete_BookmarksEdit_SafeBox_Clicked");
        }
    }
}
