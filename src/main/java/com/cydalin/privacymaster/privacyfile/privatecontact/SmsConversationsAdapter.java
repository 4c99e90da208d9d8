/*
 * Binds rows for the system SMS conversation picker. Each row shows a name or number, a type text,
 * a formatted date and a checkbox. The checkbox state comes from the selectedPositions set kept by
 * the SelectableListAdapter base. Rows reuse their views through a ListItemViewHolder stored as
 * the view's tag.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.utils.AppUtils;

public class SmsConversationsAdapter extends SelectableListAdapter<CallRecord> {

    final AddingFromSystemSMSConversationsActivity activity;

    public SmsConversationsAdapter(final AddingFromSystemSMSConversationsActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemViewHolder viewHolder = null;
        // Only a freshly inflated row looks up its child views; a recycled row reads the holder
        // back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(PMApplication.getContext()).inflate(R.layout.item_activity_system_smsconversation, null);
            viewHolder = new ListItemViewHolder(this);
            viewHolder.detailView = (TextView) convertView.findViewById(R.id.address);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.last_msg);
            viewHolder.badgeView = (TextView) convertView.findViewById(R.id.last_date);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_contact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemViewHolder) convertView.getTag();
        }
        final CallRecord smsConversation = getItem(position);
        // TextUtils.isEmpty is true for both null and "", so a conversation without a name shows
        // its number instead.
        if (TextUtils.isEmpty(smsConversation.getName())) {
            viewHolder.detailView.setText(smsConversation.getNumber());
        } else {
            viewHolder.detailView.setText(smsConversation.getName());
        }
        viewHolder.subtitleView.setText(smsConversation.getType());
        viewHolder.badgeView.setText(AppUtils.formatDate(smsConversation.getDate()));
        // Set on every bind so a recycled row does not keep the previous row's check state;
        // selection is tracked by position.
        viewHolder.checkBox.setChecked(selectedPositions.contains(position));
        return convertView;
    }
}
