/*
 * Applies a loaded list on the fragment's handler thread. The adapter takes the list by reference
 * and redraws. Then either the list or the empty-state hint becomes visible.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.View;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

import java.util.List;

class LoadFinishedRunnable implements Runnable {

    final LoadBookmarksThread loadThread;
    final List bookmarks;

    LoadFinishedRunnable(LoadBookmarksThread loadThread, List bookmarks) {
        this.loadThread = loadThread;
        this.bookmarks = bookmarks;
    }

    @Override
    public void run() {
        loadThread.fragment.adapter.setBookmarks(bookmarks);
        loadThread.fragment.adapter.notifyDataSetChanged();

        // An empty result shows the hint and hides the list. The activity's edit button is changed
        // only when this fragment is the activity's current one, so another page's button is left
        // alone.
        if (bookmarks.isEmpty()) {
            loadThread.fragment.noBookmarkHintView.setVisibility(View.VISIBLE);
            loadThread.fragment.listView.setVisibility(View.INVISIBLE);

            if (null != loadThread.fragment.getActivity()
                    && ((PrivacyFilesMainActivity) loadThread.fragment.getActivity()).isCurrentFragment(loadThread.fragment)) {
                ((PrivacyFilesMainActivity) loadThread.fragment.getActivity()).setEditButtonEnabled(false);
            }
        } else {
            loadThread.fragment.noBookmarkHintView.setVisibility(View.INVISIBLE);
            loadThread.fragment.listView.setVisibility(View.VISIBLE);

            if (null != loadThread.fragment.getActivity()
                    && ((PrivacyFilesMainActivity) loadThread.fragment.getActivity()).isCurrentFragment(loadThread.fragment)) {
                ((PrivacyFilesMainActivity) loadThread.fragment.getActivity()).setEditButtonEnabled(true);
            }
        }
        // Hidden in both branches, which ends the spinner that loadBookmarks turned on.
        loadThread.fragment.scanningSpinner.setVisibility(View.INVISIBLE);
    }
}
