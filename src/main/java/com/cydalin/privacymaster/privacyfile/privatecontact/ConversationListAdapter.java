/*
 * Binds CallRecord conversations from SelectableListAdapter to rows that show a title, the
 * record's type as a subtitle, and a formatted date. Each row is inflated once with the
 * application context and then reused through a ListItemViewHolder stored in the view's tag. The
 * fragment's loaded flag decides whether the selection checkbox container is shown, while the
 * checkbox itself always reflects isSelected for the position.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.utils.AppUtils;

/**
 * Adapter class for private SMS conversations
 */
class ConversationListAdapter extends SelectableListAdapter<CallRecord> {

    final PrivacySmsFragment fragment;

    ConversationListAdapter(final PrivacySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        final ListItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(PMApplication.getContext())
                    .inflate(R.layout.item_fragment_private_smsconversation, null);
            holder = new ListItemViewHolder(this);
            holder.detailView = (TextView) convertView.findViewById(R.id.address);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.last_msg);
            holder.badgeView = (TextView) convertView.findViewById(R.id.last_date);
            holder.checkBox =
                    (CheckBox) convertView.findViewById(R.id.check_box_privacy_sms_conversation);
            holder.containerLayout =
                    (FrameLayout) convertView.findViewById(R.id.selected_clickable);
            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }
        final CallRecord callRecord = getItem(i);
        String detailText = callRecord.getName();
        // A non-zero duration is appended in parentheses: a record named N with duration 3 shows
        // N(3), and with duration 0 only the name shows.
        if (0 != callRecord.getDuration()) {
            detailText = callRecord.getName() + "(" + callRecord.getDuration() + ")";
        }
        holder.detailView.setText(detailText);
        holder.subtitleView.setText(callRecord.getType());
        holder.subtitleView.setTextColor(fragment.getResources().getColor(R.color.black_60_percent));
        TextPaint tp = holder.subtitleView.getPaint();
        // The subtitle's paint belongs to the recycled TextView, so bold must be set both ways;
        // otherwise a row with a non-zero duration would leave a later zero-duration row bold.
        if (callRecord.getDuration() == 0) {
            tp.setFakeBoldText(false);
        } else {
            tp.setFakeBoldText(true);
        }
        holder.badgeView.setText(AppUtils.formatDate(callRecord.getDate()));
        holder.checkBox.setChecked(isSelected(i));
        if (fragment.loaded) {
            holder.containerLayout.setVisibility(View.VISIBLE);
        } else {
            // In normal mode, GONE removes the checkbox container from the layout.
            holder.containerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
