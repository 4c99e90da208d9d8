/*
 * Logs an analytics event each time the title field gains focus. Losing focus logs nothing, so
 * entering the field twice logs twice.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class TitleFocusChangeListener implements View.OnFocusChangeListener {
    final ManualBookmarkFragment fragment;

    TitleFocusChangeListener(ManualBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Analytics.logEvent("TitleBox_Manual_AddBookmarksFrom_Clicked");
        }
    }
}
