/*
 * Keeps the four cell views of one grid row, stored as the row's tag so the adapter can rebind
 * them when the row is reused.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import java.util.List;

class RowViewHolder
{

    final RecommendedAppsAdapter adapter;
    List<View> itemViews;

    RowViewHolder(RecommendedAppsAdapter adapter)
    {
        this.adapter = adapter;
    }
}
