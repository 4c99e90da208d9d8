package com.cydalin.privacymaster.view;

/**
 * Blank first page that setAds always puts at index 0.
 */
class PlaceholderItem implements CardItem {
    final LockCardAdapter adapter;

    PlaceholderItem(LockCardAdapter adapter) {
        this.adapter = adapter;
    }
}
