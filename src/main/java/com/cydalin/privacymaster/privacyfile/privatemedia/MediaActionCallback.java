/*
 * Passes the adapter's selection events on to the screen. Any selection change refreshes the
 * fragment's action buttons and the activity's menu and title, and enables delete only when
 * something is selected. Starting a selection puts the activity into edit mode.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

class MediaActionCallback implements SelectionModeListener {
    final PrivateMediaFragment fragment;
    MediaActionCallback(PrivateMediaFragment f) { fragment = f; }

    @Override
    public void onSelectionChanged() {
        fragment.updateActionButtons();
        ((PrivacyFilesMainActivity)fragment.getActivity()).refreshOptionsMenu();
        ((PrivacyFilesMainActivity)fragment.getActivity()).updateTitle();
        ((PrivacyFilesMainActivity)fragment.getActivity()).setDeleteButtonEnabled(!fragment.adapter.getSelectedPaths().isEmpty());
    }

    @Override
    public void onSelectionStarted() {
        ((PrivacyFilesMainActivity)fragment.getActivity()).setEditMode(true);
    }
}
