/*
 * Shows system contacts as rows of display name, number and check box for
 * AddingFromSystemContactsActivity. Row views are reused through a ListItemViewHolder kept in each
 * view's tag.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.tormerio.app.framework.BaseApplication;

class SystemContactsAdapter extends SelectableListAdapter<PrivacyContact> {

    final AddingFromSystemContactsActivity activity;

    SystemContactsAdapter(AddingFromSystemContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder viewHolder;
        // A new row view and holder are made only when the list has no view to recycle; otherwise
        // the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.item_activity_system_contact, null);
            viewHolder = new ListItemViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.number);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_contact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemViewHolder) convertView.getTag();
        }

        PrivacyContact contact = getItem(position);
        // Name and number are rewritten each time for the same recycling reason.
        viewHolder.nameView.setText(contact.getDisplayName());
        viewHolder.numberView.setText(contact.getNumber());
        // Set on every bind, since a recycled row would otherwise keep another position's check
        // state.
        viewHolder.checkBox.setChecked(selectedPositions.contains(position));
        return convertView;
    }

}
