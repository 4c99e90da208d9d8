/*
 * Fetches all bookmarks from BookmarkManager off the UI thread. It passes them to
 * LoadFinishedRunnable through the fragment's handler, so the adapter and views change only on
 * that handler's thread.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.cydalin.privacymaster.data.BookmarkManager;
import com.cydalin.privacymaster.data.Bookmark;

import java.util.List;

class LoadBookmarksThread extends Thread {

    final PrivateBookmarkFragment fragment;

    LoadBookmarksThread(PrivateBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<Bookmark> bookmarks = BookmarkManager.getInstance().getBookmarks();
        fragment.handler.post(new LoadFinishedRunnable(this, bookmarks));
    }
}
