/*
 * Toggles a row's selection on tap. The add button is enabled only while at least one row is
 * selected, and its label shows the count.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.R;

class BrowserItemClickListener implements AdapterView.OnItemClickListener {
    final BrowserBookmarkFragment fragment;

    BrowserItemClickListener(BrowserBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header
        if (fragment.bookmarkAdapter.isSelected(position - 1)) {
            fragment.bookmarkAdapter.deselect(position - 1);
        } else {
            fragment.bookmarkAdapter.select(position - 1);
        }
        // Checked after the toggle, so tapping the only selected row brings the count to 0 and
        // disables the button.
        if (fragment.bookmarkAdapter.getSelectedCount() <= 0) {
            fragment.addButton.setBackgroundResource( R.drawable.blue_btn_disable);
            fragment.addButton.setEnabled(false);
        } else {
            fragment.addButton.setBackgroundResource(R.drawable.blue_btn_bg);
            fragment.addButton.setEnabled(true);
        }
        fragment.addButton.setText(fragment.getString(R.string.bookmark_hide_text_and_count, fragment.bookmarkAdapter.getSelectedCount()));
        // Redraws the rows so the toggled state becomes visible.
        fragment.bookmarkAdapter.notifyDataSetChanged();
    }
}
