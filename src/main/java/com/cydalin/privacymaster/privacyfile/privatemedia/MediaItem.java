/*
 * Holds one media path, its selected flag and the BucketListAdapter it belongs to.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * image item
 */
class MediaItem {

    String path;
    boolean selected;
    final BucketListAdapter owner;

    MediaItem(BucketListAdapter owner, String path, boolean selected) {
        this.owner = owner;
        this.path = path;
        this.selected = selected;
    }

}
