/*
 * Shows system call records with name, time and a check box in AddingFromSystemCallsActivity. Rows
 * are recycled through a ListItemViewHolder stored in the view tag. Each bind reads the record at
 * that position and the selection set.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord2;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.framework.BaseApplication;

class SystemCallsAdapter extends SelectableListAdapter<CallRecord2> {

    final AddingFromSystemCallsActivity activity;

    SystemCallsAdapter(AddingFromSystemCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the root's layout_ attributes in the item layout are not
            // applied.
            convertView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.item_activity_system_call, null);
            viewHolder = new ListItemViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_contact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemViewHolder) convertView.getTag();
        }

        CallRecord2 call = getItem(position);
        // A count other than one adds a suffix: name "Office" with count 3 shows "Office (3)".
        String name = call.getCount() == 1 ? call.getName() : (call.getName() + " (" + call.getCount() + ")");
        viewHolder.nameView.setText(name);
        viewHolder.timeView.setText(AppUtils.formatDate(call.getDateTime()));
        // The check state is set on every bind because recycled rows keep the previous row's
        // state.
        viewHolder.checkBox.setChecked(selectedPositions.contains(position));
        return convertView;
    }

}
