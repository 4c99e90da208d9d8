/*
 * Consumes every group click by returning true, so tapping the header of the single
 * always-expanded app group never collapses it.
 */
package com.cydalin.privacymaster.home;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickIgnorer implements ExpandableListView.OnGroupClickListener
{

    final RecommendedAppsAdapter adapter;

    GroupClickIgnorer(RecommendedAppsAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        return true;
    }
}
