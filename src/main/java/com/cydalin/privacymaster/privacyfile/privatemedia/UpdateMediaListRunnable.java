/*
 * Shows loaded folders on the activity: it closes the loading dialog, hands the list to the
 * adapter and redraws it, and shows the no-media hint instead of the list when there are no
 * folders. It finishes by refreshing the title, navigation icon, unhide button and menu.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import java.util.List;

class UpdateMediaListRunnable implements Runnable {
    final LoadMediaListRunnable parent;
    final List buckets;

    UpdateMediaListRunnable(LoadMediaListRunnable loadMediaListRunnable, List list) {
        this.parent = loadMediaListRunnable;
        this.buckets = list;
    }

    @Override
    public void run() {
        if (this.parent.activity.loadingDialog != null) {
            this.parent.activity.loadingDialog.dismiss();
        }
        // setBuckets does not notify the view, so notifyDataSetChanged has to follow it.
        this.parent.activity.mediaAdapter.setBuckets(this.buckets);
        this.parent.activity.mediaAdapter.notifyDataSetChanged();
        // An empty list shows the hint and makes the list view INVISIBLE.
        if (this.buckets.isEmpty()) {
            this.parent.activity.noMediaHintView.setVisibility(0);
            this.parent.activity.listView.setVisibility(4);
        } else {
            this.parent.activity.noMediaHintView.setVisibility(4);
            this.parent.activity.listView.setVisibility(0);
        }
        this.parent.activity.updateTitle();
        this.parent.activity.updateNavigationIcon();
        this.parent.activity.updateUnhideButton();
        this.parent.activity.updateMenuVisibility();
    }
}
