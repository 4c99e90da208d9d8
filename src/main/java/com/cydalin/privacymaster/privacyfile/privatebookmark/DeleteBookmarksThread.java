/*
 * Removes the given bookmarks through BookmarkManager on a background thread. It then posts
 * DeleteFinishedRunnable to the fragment's handler, so the reload and the exit from edit mode run
 * on that handler's thread.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.cydalin.privacymaster.data.BookmarkManager;

import java.util.List;

class DeleteBookmarksThread extends Thread {

    final DeleteClickListener clickListener;
    final List bookmarks;

    // pass a copy of bookmark list is safe
    DeleteBookmarksThread(DeleteClickListener clickListener, List bookmarks) {
        this.clickListener = clickListener;
        this.bookmarks = bookmarks;
    }

    @Override
    public void run() {
        BookmarkManager.getInstance().removeBookmarks(bookmarks);
        clickListener.fragment.handler.post(new DeleteFinishedRunnable(this));
    }
}
