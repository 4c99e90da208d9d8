/*
 * Reacts to the notifications the pool subscribes to in its constructor. Session start and end
 * turn a SESSION_POOL pool on or off and queue a refresh, which attaches or detaches its
 * processors; other strategies ignore these two. A config change reloads the ad sources for the
 * current country.
 */
package com.tormerio.nativead2;

import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.b.b.pool.PoolType;

class NativeAdPoolEventListener implements NotificationObserver {

    final NativeAdPool pool;

    NativeAdPoolEventListener(NativeAdPool pool) {
        this.pool = pool;
    }

    @Override
    public void onReceive(String s, DataBundle hsBundle) {
        if ("hs.app.session.SESSION_START".equals(s)) {
            if (PoolType.SESSION_POOL == pool.adStrategy) {
                pool.active = true;
                pool.requestRefresh(null);
            }
        } else if ("hs.app.session.SESSION_END".equals(s)) {
            if (PoolType.SESSION_POOL == pool.adStrategy) {
                pool.active = false;
                pool.requestRefresh(null);
            }
        } else if ("hs.commons.config.CONFIG_CHANGED".equals(s)) {
            pool.updateConfig(pool.poolName, pool.configKeyName, CountryCodeProvider.getInstance().getCountryCode());
        }
    }

}
