/*
 * Feeds a chat ListView from an in-memory list of PrivacySms and draws incoming and outgoing
 * messages with separate row layouts. setMessages fills the list, addMessage extends it and
 * sortMessages can order it. None of these notify the view, so the caller must call
 * notifyDataSetChanged afterwards. getView inflates a row only when no recycled view is given, and
 * it keeps the row's text views in a ChatViewHolder tag.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.PrivacySms;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter class for SMS messages for ListView
 */
class ChatMessageAdapter extends BaseAdapter {

    final PrivacySMSChatActivity activity;

    /**
     * The adapter owns this list; setMessages clears it and refills it in place rather than
     * keeping the caller's list.
     */
    private List<PrivacySms> messages = new ArrayList<>();

    ChatMessageAdapter(final PrivacySMSChatActivity activity) {
        this.activity = activity;
    }

    /**
     * LoadConversationTitleTask calls this on the main thread, in onPostExecute, just before it
     * notifies the list view.
     */
    public void setMessages(final List<PrivacySms> smses) {
        messages.clear();
        messages.addAll(smses);
    }

    public void addMessage(final PrivacySms sms) {
        messages.add(sms);
    }

    public void sortMessages() {
        // The order comes from PrivacySms's own compareTo.
        Collections.sort(messages);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // Incoming messages are type 0 and outgoing ones type 1. With two view types, ListView
        // recycles a view only into rows of the same type, so the convertView given to getView
        // already has the matching layout.
        return messages.get(position).isIncoming() ? 0 : 1;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final PrivacySms sms = messages.get(position);
        final ChatViewHolder holder;
        if (convertView == null) {
            holder = new ChatViewHolder(this);
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_receive_sms,
                        null);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_send_sms,
                        null);
            }
            holder.contentView = (TextView) convertView.findViewById(R.id.item_sms_content);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        holder.contentView.setText(sms.getBody());
        // The time view is looked up on every bind, recycled rows included.
        holder.timeView = (TextView) convertView.findViewById(R.id.item_sms_time_textview);
        holder.timeView.setText(AppUtils.formatDate(sms.getDateTime()));
        return convertView;
    }
}
