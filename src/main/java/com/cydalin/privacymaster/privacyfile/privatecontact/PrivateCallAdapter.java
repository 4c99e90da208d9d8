/*
 * Binds private call records to list rows, reusing recycled views through a ListItemViewHolder
 * kept in each row's tag. Each row shows the name, with a count when the count is not 1, the
 * number, a formatted time and a direction icon. The fragment's loaded flag switches rows between
 * showing the avatar and showing the checkbox container, and each checkbox reflects
 * selectedPositions.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord2;
import com.cydalin.privacymaster.utils.AppUtils;

class PrivateCallAdapter extends SelectableListAdapter<CallRecord2> {
    final PrivateCallsFragment fragment;

    PrivateCallAdapter(PrivateCallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout parameters from the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(PMApplication.getContext()).inflate(R.layout.item_fragment_private_call, null);
            holder = new ListItemViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.call_phone);
            holder.iconView = (ImageView) convertView.findViewById(R.id.type);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_private_call);
            holder.containerLayout = (FrameLayout) convertView.findViewById(R.id.selected_clickable);
            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }

        CallRecord2 call = getItem(position);
        // A count of 1 shows the name alone; a name "Office" with count 3 shows "Office (3)".
        String nameContent = call.getCount() == 1 ? call.getName() : call.getName() + " (" + call.getCount() + ")";
        holder.nameView.setText(nameContent);
        holder.numberView.setText(call.getNumber());
        holder.timeView.setText(AppUtils.formatDate(call.getDateTime()));
        // Types 1, 2 and 3 pick the incoming, outgoing and missed icons; any other value falls
        // back to the incoming icon.
        switch (call.getType()) {
            case 1:
                holder.iconView.setImageResource(R.drawable.calls_in);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.calls_out);
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.calls_missed);
                break;
            default:
                holder.iconView.setImageResource(R.drawable.calls_in);
                break;
        }

        // Set on every bind because recycled rows would otherwise keep the previous row's check
        // state.
        holder.checkBox.setChecked(selectedPositions.contains(position));

        // loaded is the fragment's edit-mode flag: in edit mode the avatar keeps its space but is
        // invisible, and the checkbox container shows.
        if (fragment.loaded) {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.containerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.containerLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
