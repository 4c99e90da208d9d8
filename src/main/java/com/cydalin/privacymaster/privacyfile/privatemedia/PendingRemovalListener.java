/*
 * Removes every path reported to onPathsSelected from the adapter's selection. Paths that are not
 * selected are skipped, so a repeated report changes nothing.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.PathSelectionListener;

class PendingRemovalListener implements PathSelectionListener {
    final BucketListAdapter adapter;

    PendingRemovalListener(BucketListAdapter bucketListAdapter) {
        this.adapter = bucketListAdapter;
    }

    @Override
    public void onPathsSelected(String[] strArr) {
        for (String str : strArr) {
            if (this.adapter.selectedPaths.contains(str)) {
                this.adapter.selectedPaths.remove(str);
            }
        }
    }
}
