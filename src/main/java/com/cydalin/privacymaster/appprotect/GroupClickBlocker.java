package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * We don't allow user to collapse a group. Implement this interface and return true.
 */
class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final InstalledAppsAdapter adapter;

    GroupClickBlocker(InstalledAppsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returning true consumes the click, so the list never toggles a group and every group stays
     * as the adapter expanded it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Return true to avoid click effect.
        return true;
    }
}
