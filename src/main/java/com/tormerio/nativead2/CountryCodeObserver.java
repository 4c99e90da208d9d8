package com.tormerio.nativead2;

/**
 * Registered through CountryCodeProvider.setCountryListener and called on the handler given there.
 */
public interface CountryCodeObserver {

	/**
	 * called when a newly fetched country code differs from the current one and from the default locale's country.
	 *
	 * @param currentCountryCode the current country code.
	 */
	void onCountryChanged(String currentCountryCode);
}
