/*
 * Lists Wi-Fi records as rows showing the record id, a network icon and a select mark; a tap on a
 * row runs a toggle against selectedMode. Rows are recycled through a WifiRowHolder tag that
 * caches the three views. setModes copies the list without notifying.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.data.WifiModeRecord;

import java.util.ArrayList;
import java.util.List;

public class WifiModeAdapter extends BaseAdapter {

    private List<WifiModeRecord> modes = new ArrayList<>();
    private Context context;
    /**
     * The mode that the list edits. ToggleWifiTask reads it, and getView needs it set once any
     * shown record has a mode, because their ids are compared.
     */
    AppMode selectedMode;

    public WifiModeAdapter(Context context) {
        this.context = context;
    }

    public void setModes(List<WifiModeRecord> modes) {
        this.modes.clear();
        this.modes.addAll(modes);
    }

    public void setSelectedMode(AppMode selectedMode) {
        this.selectedMode = selectedMode;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; each row reaches its record through its click
        // listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        WifiRowHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_wifi_mode_row, null);
            holder = new WifiRowHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.wifi_icon_imageview);
            holder.name = (TextView) view.findViewById(R.id.wifi_name_textview);
            holder.selectMark = (ImageView) view.findViewById(R.id.select_mark_imageview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (WifiRowHolder) view.getTag();
        }

        WifiModeRecord wifiMode = modes.get(position);

        // A new listener is set on every bind, because a recycled row may now show a different
        // record.
        view.setOnClickListener(new WifiRowClickListener(this, wifiMode));

        holder.name.setText(wifiMode.getId());

        // Three looks: no mode gives the unselected mark and the normal icon, the selected mode
        // gives the selected mark, and another mode gives a greyed mark and icon.
        if (modes.get(position).getMode() == null) {
            holder.selectMark.setImageDrawable(context.getResources().getDrawable(R.drawable.place_lock_unselected));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.place_lock_wifiicon));
        } else if (TextUtils.equals(wifiMode.getMode().getId(), selectedMode.getId())) {
            holder.selectMark.setImageDrawable(context.getResources().getDrawable(R.drawable.place_lock_selected));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.place_lock_wifiicon));
        } else if (wifiMode.getMode() != null) {
            holder.selectMark.setImageDrawable(context.getResources().getDrawable(R.drawable.place_lock_selected_grey));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.place_lock_wifiicon_grey));
        }
        return view;
    }
}
