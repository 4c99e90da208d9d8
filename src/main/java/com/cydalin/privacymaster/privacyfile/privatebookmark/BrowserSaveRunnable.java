/*
 * Invoked through the unlock request. It collects the adapter's selected bookmarks, hands them and
 * their original URLs to BrowserDeleteThread, and closes the screen straight away.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.cydalin.privacymaster.data.Bookmark;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class BrowserSaveRunnable implements Runnable {
    final BrowserAddClickListener clickListener;

    BrowserSaveRunnable(BrowserAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        List<Bookmark> selectedBookmarks = clickListener.fragment.bookmarkAdapter.getSelectedBookmarks();
        // The browser rows are deleted by their URLs as the browser stores them, before any scheme
        // is added.
        List<String> browserUrls = new ArrayList<String>();
        for (Bookmark record : selectedBookmarks) {
            browserUrls.add(record.getUrl());
            if (!AppUtils.startsWithIgnoreCase(record.getUrl(), "http://") && !AppUtils.startsWithIgnoreCase(record.getUrl(), "https://")) {
                record.setUrl("http://" + record.getUrl());
            }
        }
        new BrowserDeleteThread(this, selectedBookmarks, browserUrls).start();
        // Runs on the calling thread without waiting for the delete thread to finish.
        clickListener.fragment.finishWithSuccess();
    }
}
