/*
 * Receives path arrays from MediaManager and drops each listed path from the adapter's selection
 * set. Paths not in the array, or listed but not selected, leave the set unchanged.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.data.PathSelectionListener;

/**
 * Same removal as PendingRemovalListener. This one is registered first.
 */
class SelectionCleanupListener implements PathSelectionListener {
    final BucketListAdapter adapter;

    SelectionCleanupListener(BucketListAdapter bucketListAdapter) {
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
