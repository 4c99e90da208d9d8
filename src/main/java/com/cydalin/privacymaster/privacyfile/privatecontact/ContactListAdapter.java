/*
 * Binds PrivacyContact items from SelectableListAdapter to contact rows that show a name and a
 * number. In normal mode each row offers send-SMS and call buttons. In edit mode, read from the
 * fragment's loaded flag, those buttons are hidden and the checkbox container is shown with the
 * row's selection state. Each row is inflated once and then reused through a ListItemViewHolder
 * kept in the view's tag.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.PrivacyContact;

/**
 * Adapter class for private contact list
 */
class ContactListAdapter extends SelectableListAdapter<PrivacyContact> {

    final PrivateContactsFragment fragment;

    ContactListAdapter(final PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        final ListItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(PMApplication.getContext())
                    .inflate(R.layout.item_fragment_private_contact, null);
            holder = new ListItemViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.primaryButton = (ImageButton) convertView.findViewById(R.id.send_sms);
            holder.secondaryButton = (ImageButton) convertView.findViewById(R.id.call_phone);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_private_contact);
            holder.containerLayout = (FrameLayout) convertView.findViewById(R.id.selected_clickable);
            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }
        final PrivacyContact contact = getItem(i);
        holder.nameView.setText(contact.getDisplayName());
        holder.numberView.setText(contact.getNumber());
        // New listeners are set on every bind because a recycled row may now show a different
        // contact; keeping the old ones would message or call the previous contact.
        holder.primaryButton.setOnClickListener(new SendSmsClickListener(this, contact));
        holder.secondaryButton.setOnClickListener(new CallPhoneClickListener(this, contact));
        // The check state is set on every bind, so a recycled row never keeps another row's state.
        holder.checkBox.setChecked(isSelected(i));
        if (fragment.loaded) {
            holder.containerLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the buttons' space in the layout, whereas the container in normal
            // mode uses GONE and takes no space.
            holder.primaryButton.setVisibility(View.INVISIBLE);
            holder.secondaryButton.setVisibility(View.INVISIBLE);
        }
        else {
            holder.containerLayout.setVisibility(View.GONE);
            holder.primaryButton.setVisibility(View.VISIBLE);
            holder.secondaryButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
