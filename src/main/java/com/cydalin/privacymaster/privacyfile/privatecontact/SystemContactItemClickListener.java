/*
 * Row-tap handler for the system-contact picker: it flips the tapped row in the activity's
 * adapter, then brings the add button's enabled state, background and label in line with the new
 * selection and redraws the list. It reads and writes the activity's adapter and addButton fields
 * directly, so both must be set before any row can be tapped.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;

class SystemContactItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Shared with the activity; the listener keeps no selection of its own, the adapter holds it.
     */
    final AddingFromSystemContactsActivity activity;

    SystemContactItemClickListener(AddingFromSystemContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap toggles that row. The add button is enabled and styled as active only while the
     * selection is non-empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.isSelected(position)) {
            activity.adapter.deselect(position);
        } else {
            activity.adapter.select(position);
        }

        // Checked after the toggle, so deselecting the last selected row disables the button.
        if (activity.adapter.isSelectionEmpty()) {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_disable);
            activity.addButton.setEnabled(false);
        } else {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_bg);
            activity.addButton.setEnabled(true);
        }

        // The label follows the current selection count.
        activity.addButton.setText(AppUtils.buildButtonTitle(activity.adapter.getSelectedCount(), R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        // The list is redrawn so the checkboxes reflect the new selection.
        activity.adapter.notifyDataSetChanged();
    }
}
