/*
 * Applies the result of a background album load on the fragment's handler. It dismisses the
 * loading dialog, gives the album list to the adapter and redraws it, then switches between the
 * empty-vault hint and the list. The activity's edit button is enabled only when there is content
 * and this fragment is the activity's current one. The title is refreshed whenever the fragment is
 * attached.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

import java.util.List;

class LoadFinishRunnable implements Runnable {
    final LoadMediaRunnable loader;
    final List mediaList;
    LoadFinishRunnable(LoadMediaRunnable l, List b) { loader = l; mediaList = b; }
    @Override
    public void run() {
        if (null != loader.fragment.loadingDialog) {
            loader.fragment.loadingDialog.dismiss();
        }
        loader.fragment.adapter.setBuckets(mediaList);
        loader.fragment.adapter.notifyDataSetChanged();

        // An empty list shows the hint and hides the list with INVISIBLE, which keeps the list's
        // layout space.
        if (mediaList.isEmpty()) {
            // no image or video in vault
            loader.fragment.noMediaHintView.setVisibility(View.VISIBLE);
            loader.fragment.listView.setVisibility(View.INVISIBLE);

            if (loader.fragment.getActivity() != null && ((PrivacyFilesMainActivity)loader.fragment.getActivity()).isCurrentFragment(loader.fragment)) {
                ((PrivacyFilesMainActivity) loader.fragment.getActivity()).setEditButtonEnabled(false);
            }
            TextView hintTextView = (TextView) loader.fragment.noMediaHintView.findViewById(R.id.no_media_hint_text_view);
            // The image type gets the image hint text, and any other type gets the video hint.
            hintTextView.setText(loader.fragment.mediaType == MediaType.IMAGE ? R.string.no_image_in_vault_hint : R.string.no_video_in_vault_hint);
        } else {
            loader.fragment.noMediaHintView.setVisibility(View.INVISIBLE);
            loader.fragment.listView.setVisibility(View.VISIBLE);

            if (loader.fragment.getActivity() != null && ((PrivacyFilesMainActivity) loader.fragment.getActivity()).isCurrentFragment(loader.fragment)) {
                ((PrivacyFilesMainActivity) loader.fragment.getActivity()).setEditButtonEnabled(true);
            }
        }

        if (loader.fragment.getActivity() != null) {
            ((PrivacyFilesMainActivity) loader.fragment.getActivity()).updateTitle();
        }
    }
}
