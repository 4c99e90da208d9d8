/*
 * Handles the result of CountryCodeProvider's IP locale fetch. A non-empty code that differs from
 * the stored one replaces it. The listener is then notified through the callback handler, unless
 * the new code equals the default locale's country.
 */
package com.tormerio.nativead2;

import android.text.TextUtils;

import com.tormerio.commons.location.IPLocator;
import com.tormerio.commons.location.IPLocatorListener;
import com.tormerio.commons.utils.Logger;

import java.util.Locale;

class LocaleFetchCallback implements IPLocatorListener {

	final CountryCodeProvider manager;

	LocaleFetchCallback(CountryCodeProvider manager) {
		this.manager = manager;
	}

	@Override
	public void onIPLocaleFetched(boolean success, IPLocator ipLocator) {
		try {
			if (!success) {
				Logger.debug("LocaleManager", "onIPLocaleFetched(), failed");
				return;
			}
			String fetchedCode = ipLocator.getCountryCode();
			Logger.debug("LocaleManager", "onIPLocaleFetched(), fetched country code = " + fetchedCode);

			if(TextUtils.isEmpty(fetchedCode)) {
				return;
			}
			if(TextUtils.equals(fetchedCode, manager.countryCode)){
				return;
			}
			manager.countryCode = fetchedCode;

			if(manager.countryListener != null && !TextUtils.equals(fetchedCode, Locale.getDefault().getCountry().trim())) {
				// The notifier reads the provider's country code when it runs on the handler's
				// thread, not when it is posted.
				manager.callbackHandler.post(new CountryChangeNotifier(this));
			}
		} finally {
			// Runs on every path, including failures and early returns, so a later getCountryCode
			// can start a new fetch while the code is still empty.
			manager.fetching = false;
		}
	}
}
