/*
 * Shares the fragment's adapter, flags and receiver field. In edit mode it updates the selection,
 * the delete button, and the host activity's select-all box and title. Otherwise it fires a view
 * intent, sets browserOpened, and registers a receiver for closing system dialogs at most once.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.data.Bookmark;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.tormerio.app.analytics.Analytics;

/**
 * In edit mode a tap toggles that row's selection. Otherwise it opens the bookmark's getUrl()
 * value as a URI.
 */
class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    final PrivateBookmarkFragment fragment;

    BookmarkItemClickListener(PrivateBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        if (fragment.editing) {
            if (fragment.adapter.isSelected(i)) {
                fragment.adapter.deselect(i);
            } else {
                fragment.adapter.select(i);
            }
            // Called after the toggle so the button's enabled state and count match the new
            // selection.
            fragment.updateBottomButton();

            // The box is ticked only when every row is selected: 3 of 3 gives true, 2 of 3 gives
            // false.
            if (null != fragment.getActivity()) {
                ((PrivacyFilesMainActivity) fragment.getActivity()).setSelectAllChecked(
                        fragment.adapter.getSelectedCount() == fragment.adapter.getDataCount());

                ((PrivacyFilesMainActivity) fragment.getActivity()).updateTitle();
            }
            // Redraws the rows so the tapped row's checkbox shows the new state.
            fragment.adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The BROWSABLE category limits the match to activities that accept links opened from
            // a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // A record with an empty getUrl() does nothing on tap.
            if (!TextUtils.isEmpty(((Bookmark) fragment.adapter.getItem(i)).getUrl())) {
                intent.setData(Uri.parse(((Bookmark) fragment.adapter.getItem(i)).getUrl()));
                fragment.startActivity(intent);
                Analytics.logEvent("List_Bookmarks_SafeBox_Clicked");
                // Read by the fragment's onStart, which shows a toast once on return and then
                // resets the flag.
                fragment.browserOpened = true;

                // The null check on the field keeps repeated taps from creating more receivers.
                // The field is what onDestroy later unregisters.
                if (fragment.closeDialogReceiver == null) {
                    fragment.closeDialogReceiver = new CloseSystemDialogsReceiver(this);
                    if (null != fragment.getActivity()) {
                        IntentFilter filters = new IntentFilter();
                        filters.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                        fragment.getActivity().registerReceiver(fragment.closeDialogReceiver, filters);
                    }
                }
            }
        }
    }
}
