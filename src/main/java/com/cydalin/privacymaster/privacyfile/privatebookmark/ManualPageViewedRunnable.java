/*
 * Posted by trackPageViewed with a 500 ms delay. It logs the manual page view only if the fragment
 * is still attached and the activity's tab index still equals requestId.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.tormerio.app.analytics.Analytics;

class ManualPageViewedRunnable implements Runnable {
    final ManualBookmarkFragment fragment;
    final int requestId;

    ManualPageViewedRunnable(ManualBookmarkFragment fragment, int requestId) {
        this.fragment = fragment;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null && ((BookmarkAddingActivity) this.fragment.getActivity()).getTabIndex() == this.requestId) {
            Analytics.logEvent("Page_Manual_AddBookmarksFrom_Viewed");
        }
    }
}
