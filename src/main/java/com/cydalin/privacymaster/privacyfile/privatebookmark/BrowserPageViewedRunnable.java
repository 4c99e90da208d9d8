/*
 * Delayed check posted by trackPageViewed. It logs a history or bookmarks page-view event only if
 * the fragment is still attached and the activity's current tab index equals the requestId it was
 * posted with.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.tormerio.app.analytics.Analytics;

class BrowserPageViewedRunnable implements Runnable {
    final BrowserBookmarkFragment fragment;
    final int requestId;

    BrowserPageViewedRunnable(BrowserBookmarkFragment fragment, int requestId) {
        this.fragment = fragment;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null && ((BookmarkAddingActivity) this.fragment.getActivity()).getTabIndex() == this.requestId) {
            if (this.fragment.source == BrowserDataType.HISTORY) {
                Analytics.logEvent("Page_History_AddBookmarksFrom_Viewed");
            } else {
                Analytics.logEvent("Page_Bookmarks_AddBookmarksFrom_Viewed");
            }
        }
    }
}
