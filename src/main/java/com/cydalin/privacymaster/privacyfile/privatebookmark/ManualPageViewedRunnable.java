package com.cydalin.privacymaster.privacyfile.privatebookmark;

class ManualPageViewedRunnable implements Runnable {
    final ManualBookmarkFragment fragment;
    final int requestId;

    ManualPageViewedRunnable(ManualBookmarkFragment fragment, int requestId) {
        this.fragment = fragment;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Fires only if the user is still on the tab that was shown 500 ms earlier.
        if (this.fragment.getActivity() != null && ((BookmarkAddingActivity) this.fragment.getActivity()).getTabIndex() == this.requestId) {
            com.tormerio.app.a.e.a("Page_Manual_AddBookmarksFrom_Viewed");
        }
    }
}
