/*
 * Caches a settings row's views; the adapter stores it as the row's tag, and the click listener
 * reads it back from there.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.widget.TextView;

import com.cydalin.privacymaster.home.ImageSwitch;

class SettingViewHolder
{
    final WifiSecuritySettingAdapter adapter;

    SettingViewHolder(WifiSecuritySettingAdapter adapter)
    {
        this.adapter = adapter;
    }

    TextView title;
    TextView description;
    ImageSwitch switchView;
}
