/*
 * Starts the browser import when the add button is tapped. The save step is passed to the
 * activity's requireUnlock as a Runnable, so that call decides when the save runs.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.View;

import com.cydalin.privacymaster.utils.PasswordGuardActivity;

class BrowserAddClickListener implements View.OnClickListener {
    final BrowserBookmarkFragment fragment;

    BrowserAddClickListener(BrowserBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            ((PasswordGuardActivity) fragment.getActivity()).requireUnlock(null, new BrowserSaveRunnable(this), null, null);
        }
    }
}
