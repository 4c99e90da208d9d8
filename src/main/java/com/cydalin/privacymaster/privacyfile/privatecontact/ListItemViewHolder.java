/*
 * Caches the child views of one list row so adapters avoid repeated findViewById calls. Each
 * adapter fills only the fields its layout has; for example, the calls adapter sets name, time and
 * check box and leaves the rest null.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemViewHolder {

    ImageView avatarView;
    ImageView iconView;
    TextView nameView;
    TextView subtitleView;
    TextView detailView;
    TextView badgeView;
    CheckBox checkBox;

    TextView numberView;
    TextView timeView;

    FrameLayout containerLayout;

    ImageButton primaryButton;
    ImageButton secondaryButton;

    final SelectableListAdapter adapter;

    public ListItemViewHolder(SelectableListAdapter adapter) {
        this.adapter = adapter;
    }
}
