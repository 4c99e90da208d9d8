/*
 * Saves the one-bookmark list built by ManualSaveRunnable through BookmarkManager, on the separate
 * Thread that class starts rather than on the main thread.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.cydalin.privacymaster.data.BookmarkManager;

import java.util.List;

class ManualStoreRunnable implements Runnable {
    final ManualSaveRunnable saveRunnable;
    final List bookmarks;

    ManualStoreRunnable(ManualSaveRunnable saveRunnable, List bookmarks) {
        this.saveRunnable = saveRunnable;
        this.bookmarks = bookmarks;
    }

    @Override
    public void run() {
        BookmarkManager.getInstance().saveBookmarks(bookmarks);
    }
}
