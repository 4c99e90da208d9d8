/*
 * Reloads a pool's ad-source config when the country code changes. The pool registers it with
 * CountryCodeProvider along with mainHandler, and it keeps the pool and key names to call
 * updateConfig with the country the provider reports.
 */
package com.tormerio.nativead2;

import com.tormerio.commons.utils.Logger;

class CountryCodeChangeListener implements CountryCodeObserver {

    final NativeAdPool pool;
    final String poolName;
    final String configKeyName;

    CountryCodeChangeListener(NativeAdPool pool, String poolName, String configKeyName) {
        this.pool = pool;
        this.poolName = poolName;
        this.configKeyName = configKeyName;
    }

    @Override
    public void onCountryChanged(String countryCode) {
        Logger.log("NativeAdPool", "onCountryCodeChanged(), country code = " + countryCode);
        pool.updateConfig(poolName, configKeyName, CountryCodeProvider.getInstance().getCountryCode());
    }
}
