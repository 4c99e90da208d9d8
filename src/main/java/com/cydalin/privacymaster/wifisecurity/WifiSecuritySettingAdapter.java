/*
 * Binds a list of SettingItem objects to settings rows. getView inflates a row once and caches its
 * views in a SettingViewHolder stored as the row's tag, and recycled rows reuse that holder. Each
 * bind copies the item's title, description and checked state into the row and attaches a new
 * SettingItemClickListener for that position's item.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.home.ImageSwitch;

import java.util.List;

class WifiSecuritySettingAdapter extends BaseAdapter
{
    /**
     * A raw list whose elements are cast to SettingItem in getView, so an element of any other
     * type fails there.
     */
    private List items;
    final WifiSecuritySettingActivity activity;

    public WifiSecuritySettingAdapter(WifiSecuritySettingActivity activity, List settingItems)
    {
        super();
        this.activity = activity;
        items = settingItems;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        SettingViewHolder viewHolder;
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.item_wifi_security_setting, null);
            viewHolder = new SettingViewHolder(this);
            viewHolder.title = (TextView)view.findViewById(R.id.item_title);
            viewHolder.description = (TextView)view.findViewById(R.id.item_description_text);
            viewHolder.switchView = (ImageSwitch)view.findViewById(R.id.item_switch);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SettingViewHolder)view.getTag();
        }
        viewHolder.title.setText(((SettingItem)items.get(i)).title);
        viewHolder.description.setText(((SettingItem)items.get(i)).description);
        viewHolder.switchView.setOn(((SettingItem)items.get(i)).checked);
        // A fresh listener on every bind stops a recycled row from toggling the item it showed
        // before.
        view.setOnClickListener(new SettingItemClickListener(this, (SettingItem)items.get(i)));
        return view;
    }
}
