package com.cydalin.privacymaster.view;

/**
 * Usage-access card; setAds keeps at most one.
 */
class PermissionItem implements CardItem {
    final LockCardAdapter adapter;

    PermissionItem(LockCardAdapter adapter) {
        this.adapter = adapter;
    }
}
