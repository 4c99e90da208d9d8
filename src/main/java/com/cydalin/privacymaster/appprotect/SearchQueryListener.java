/*
 * Forwards each search text change to prepareData as a trimmed query, and closing of the search to
 * hideSearch.
 */
package com.cydalin.privacymaster.appprotect;

class SearchQueryListener implements SearchCallback {
    final InstalledAppsActivity activity;

    SearchQueryListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChanged(String query) {
        // Trimming makes " cam " search like "cam"; an all-space query becomes empty and shows the
        // full list.
        activity.prepareData(query.trim());
    }

    @Override
    public void onSearchClosed() {
        activity.hideSearch();
    }
}
