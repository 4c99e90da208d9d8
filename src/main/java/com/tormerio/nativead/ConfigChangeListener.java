/*
 * Rereads the frequency caps of all three providers whenever the config-changed notification
 * arrives, so the limiters pick up new values while running. Other keys are ignored.
 */
package com.tormerio.nativead;

import com.tormerio.ads.base.AdProvider;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;

class ConfigChangeListener implements NotificationObserver {

    final NativeAdManager manager;

    ConfigChangeListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(String key, DataBundle data) {
        if ("hs.commons.config.CONFIG_CHANGED".equals(key)) {
            manager.applyFrequencyCap(AdProvider.ADMOB);
            manager.applyFrequencyCap(AdProvider.FACEBOOK);
            manager.applyFrequencyCap(AdProvider.PUBNATIVE);
        }
    }

}
