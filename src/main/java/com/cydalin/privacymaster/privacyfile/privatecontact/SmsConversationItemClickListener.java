/*
 * Toggles selection of a tapped conversation in AddingFromSystemSMSConversationsActivity, and
 * updates the add button's state and title to match.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;

class SmsConversationItemClickListener implements AdapterView.OnItemClickListener {

    final AddingFromSystemSMSConversationsActivity activity;

    SmsConversationItemClickListener(AddingFromSystemSMSConversationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A second tap on the same position removes it from the selection set.
        if (activity.adapter.isSelected(position)) {
            activity.adapter.deselect(position);
        } else {
            activity.adapter.select(position);
        }

        // The enabled state and background follow the selection: with nothing selected, the button
        // is disabled and uses the disabled drawable.
        if (activity.adapter.isSelectionEmpty()) {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_disable);
            activity.addButton.setEnabled(false);
        } else {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_bg);
            activity.addButton.setEnabled(true);
        }

        // The title carries the new count, and notifyDataSetChanged redraws the rows so each
        // checkbox reflects the set.
        activity.addButton.setText(AppUtils.buildButtonTitle(activity.adapter.getSelectedCount(), R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        activity.adapter.notifyDataSetChanged();
    }
}
