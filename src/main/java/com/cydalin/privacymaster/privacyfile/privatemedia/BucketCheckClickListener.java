/*
 * Toggles the selection of a whole folder when its title area is tapped in selection mode. If
 * every path in the folder is already selected, all of them are deselected; otherwise only the
 * missing paths are added. Cells whose state changes get the scale animation. The row's cells,
 * select-all icon and count are then redrawn, and the selection listener is told.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;

import com.cydalin.privacymaster.data.MediaFolder;

import java.util.List;

class BucketCheckClickListener implements View.OnClickListener {
    final BucketListAdapter adapter;
    final MediaViewHolder holder;

    BucketCheckClickListener(BucketListAdapter bucketListAdapter, MediaViewHolder mediaViewHolder) {
        this.adapter = bucketListAdapter;
        this.holder = mediaViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.selectionMode) {
            // This is decided once, before the loop, so adding or removing paths inside the loop
            // cannot flip the branch midway. For example, 4 paths with 2 selected adds the other
            // 2.
            boolean isBucketFullySelected = this.adapter.isBucketFullySelected((MediaFolder) this.holder.checkIcon.getTag());
            MediaFolder mediaFolder = (MediaFolder) this.holder.checkIcon.getTag();
            List<String> paths = mediaFolder.getPaths();
            int i = 0;
            for (String path : paths) {
                if (isBucketFullySelected) {
                    if (this.adapter.selectedPaths.contains(path)) {
                        this.adapter.selectedPaths.remove(path);
                        // Only six cells exist, and in a folder of more than 6 the sixth sits
                        // under the show-more label, so only cells 0 to 4 animate. The
                        // short-circuit also keeps get(i) within the six cells.
                        if ((paths.size() <= 6 || i < 5) && this.adapter.isDrawn(this.holder.iconImages.get(i))) {
                            this.adapter.startSelectionAnimation(this.holder.iconImages.get(i), false);
                        }
                    }
                } else if (!this.adapter.selectedPaths.contains(path)) {
                    this.adapter.selectedPaths.add(path);
                    if ((paths.size() <= 6 || i < 5) && this.adapter.isDrawn(this.holder.iconImages.get(i))) {
                        this.adapter.startSelectionAnimation(this.holder.iconImages.get(i), true);
                    }
                }
                i++;
            }
            this.adapter.updateImageSelection(this.holder);
            this.adapter.updateSelectAll(this.holder, this.adapter.buckets.indexOf(mediaFolder));
            this.adapter.callback.onSelectionChanged();
        }
    }
}
