/*
 * Runs the background part of the browser import. It stores the selected bookmarks in the app's
 * bookmark store, then deletes each original URL from the chosen browser's provider, logging one
 * analytics event per URL tagged with the source type.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.net.Uri;

import com.cydalin.privacymaster.data.BookmarkManager;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;

import java.util.List;

class BrowserDeleteThread extends Thread {
    final BrowserSaveRunnable saveRunnable;
    final List bookmarks;
    final List<String> browserUrls;

    BrowserDeleteThread(BrowserSaveRunnable saveRunnable, List bookmarks, List<String> browserUrls) {
        this.saveRunnable = saveRunnable;
        this.bookmarks = bookmarks;
        this.browserUrls = browserUrls;
    }

    @Override
    public void run() {
        // The save comes first, so browser rows are deleted only after saveBookmarks returns.
        BookmarkManager.getInstance().saveBookmarks(bookmarks);
        for (String url : browserUrls) {
            // Remove the entry from the browser's own store
            BaseApplication.getContext().getContentResolver().delete(Uri.parse(BrowserBookmarkFragment.browserBookmarkUris[(saveRunnable.clickListener.fragment).browserIndex]), "url=?", new String[]{url});
            if (saveRunnable.clickListener.fragment.source == BrowserDataType.HISTORY) {
                Analytics.logEvent("Bookmarks_Hidden", "from", "History");
            } else {
                Analytics.logEvent("Bookmarks_Hidden", "from", "Bookmarks");
            }
        }
    }
}
