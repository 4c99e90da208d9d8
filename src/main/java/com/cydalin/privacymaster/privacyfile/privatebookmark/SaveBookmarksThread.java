/*
 * Passes the list it was given by reference, without copying, to BookmarkManager.saveBookmarks on
 * its own thread.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.cydalin.privacymaster.data.BookmarkManager;

import java.util.List;

/**
 * Runs saveBookmarks off the UI thread and reports no completion.
 */
class SaveBookmarksThread extends Thread {

    final BookmarkShareActivity activity;
    final List bookmarks;

    SaveBookmarksThread(BookmarkShareActivity activity, List bookmarks) {
        this.activity = activity;
        this.bookmarks = bookmarks;
    }

    @Override
    public void run() {
        BookmarkManager.getInstance().saveBookmarks(bookmarks);
    }
}
