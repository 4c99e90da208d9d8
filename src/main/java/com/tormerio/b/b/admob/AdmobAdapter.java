/*
 * Supplies the AdMob vendor tag and placement ids to the shared native ad handling in
 * NativeAdProcessor; the ids are set only when a config map arrives through updateConfig.
 */
package com.tormerio.b.b.admob;

import android.content.Context;

import com.tormerio.ads.base.AdProvider;
import com.tormerio.nativead2.NativeAdPool;
import com.tormerio.nativead2.NativeAdProcessor;
import com.tormerio.b.b.pool.PoolOptions;
import com.tormerio.commons.utils.MapUtils;

import java.util.Map;

public class AdmobAdapter extends NativeAdProcessor {

    private String[] placementIds;

    public AdmobAdapter(Context context, NativeAdPool nativePool, PoolOptions poolOptions, String adKey) {
        super(context, nativePool, poolOptions, adKey);
    }

    @Override
    public void updateConfig(Map<String, ?> cfgTotal) {
        super.updateConfig(cfgTotal);

        // Rebuilt on each config update as a one-element array from the value MapUtils reads under
        // "id1"; until then placementIds stays null.
        placementIds = new String[] {
            MapUtils.getString(cfgTotal, "", new String[] {"id1"}),
        };
    }

    @Override
    public String[] getAdIds() {
        return placementIds;
    }

    @Override
    public AdProvider getVendor() {
        return AdProvider.ADMOB;
    }

}
