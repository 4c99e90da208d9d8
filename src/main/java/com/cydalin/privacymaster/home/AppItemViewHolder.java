/*
 * Holds the views and package name of one app grid cell; the adapter stores it as the cell's tag,
 * and the click listener reads it back.
 */
package com.cydalin.privacymaster.home;

import android.widget.ImageView;
import android.widget.TextView;

public class AppItemViewHolder
{

    final RecommendedAppsAdapter adapter;
    ImageView iconView;
    TextView nameView;
    ImageView lockMarkerView;
    String packageName;

    public AppItemViewHolder(RecommendedAppsAdapter adapter)
    {
        this.adapter = adapter;
    }
}
