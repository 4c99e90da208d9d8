/*
 * Runs on the fragment's handler after a delete finishes and returns the screen to normal mode.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

class DeleteFinishedRunnable implements Runnable {

    final DeleteBookmarksThread deleteThread;

    DeleteFinishedRunnable(DeleteBookmarksThread deleteThread) {
        this.deleteThread = deleteThread;
    }

    @Override
    public void run() {
        // loadBookmarks only starts an async reload, so the selection is cleared before the new
        // list arrives. Then setEditMode2 hides the bottom bar and, while attached, the activity
        // leaves edit mode.
        deleteThread.clickListener.fragment.loadBookmarks();
        deleteThread.clickListener.fragment.adapter.clearSelection();
        deleteThread.clickListener.fragment.setEditMode2(false);

        if (null != deleteThread.clickListener.fragment.getActivity()) {
            ((PrivacyFilesMainActivity) deleteThread.clickListener.fragment.getActivity()).setEditMode(false);
        }
    }
}
