/*
 * A long press on any row switches both the host activity and the fragment into edit mode. It
 * returns true, so the press is consumed and no click follows.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {

    final PrivateBookmarkFragment fragment;

    BookmarkLongClickListener(PrivateBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (fragment.getActivity() != null) {
            ((PrivacyFilesMainActivity) fragment.getActivity()).setEditMode(true);
        }
        // setEditMode2 changes only the flag and the bottom bar; it does not clear the selection.
        fragment.setEditMode2(true);
        return true;
    }
}
