/*
 * Reports the Facebook vendor and the placement ids that NativeAdProcessor works with, taking
 * those ids from the config map passed to updateConfig.
 */
package com.tormerio.b.b.facebook;

import android.content.Context;

import com.tormerio.ads.base.AdProvider;
import com.tormerio.nativead2.NativeAdPool;
import com.tormerio.nativead2.NativeAdProcessor;
import com.tormerio.b.b.pool.PoolOptions;
import com.tormerio.commons.utils.MapUtils;

import java.util.Map;

public class FacebookAdapter extends NativeAdProcessor {

    private String[] placementIds;

    public FacebookAdapter(Context context, NativeAdPool nativePool, PoolOptions poolOptions, String adKey) {
        super(context, nativePool, poolOptions, adKey);
    }

    @Override
    public String[] getAdIds() {
        // Null until updateConfig has run, since the constructor leaves placementIds unset.
        return placementIds;
    }

    @Override
    public void updateConfig(Map<String, ?> cfgTotal) {
        // The superclass sees the config first; then the id array is replaced with one entry
        // looked up under "id1".
        super.updateConfig(cfgTotal);

        placementIds = new String[] {
            MapUtils.getString(cfgTotal, "", new String[] {"id1"})
        };
    }

    @Override
    public AdProvider getVendor() {
        return AdProvider.FACEBOOK;
    }
}
