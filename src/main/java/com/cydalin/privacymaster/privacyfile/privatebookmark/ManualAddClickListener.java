/*
 * Starts the manual save when the add button is tapped by passing ManualSaveRunnable to the
 * activity's requireUnlock. The getActivity check ignores taps after the fragment is detached.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.View;

import com.cydalin.privacymaster.utils.PasswordGuardActivity;

class ManualAddClickListener implements View.OnClickListener {
    final ManualBookmarkFragment fragment;

    ManualAddClickListener(ManualBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            ((PasswordGuardActivity) fragment.getActivity()).requireUnlock(null, new ManualSaveRunnable(this), null, null);
        }
    }

}
