/*
 * Caches the views of one list row for a BucketListAdapter: containers, check icon, text fields
 * and parallel lists of icon, hint and overlay views.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class MediaViewHolder {

    LinearLayout selectContainer;
    LinearLayout iconContainer;
    LinearLayout infoContainer;

    ImageView checkIcon;
    TextView nameView;
    TextView sizeView;
    TextView countView;
    TextView durationView;

    List<View> iconViews;
    List<ImageView> iconImages;
    List<View> hintViews;
    List<View> overlayViews;
    List<ImageView> overlayImages;

    final BucketListAdapter owner;

    MediaViewHolder(BucketListAdapter owner) {
        this.owner = owner;
    }

}
