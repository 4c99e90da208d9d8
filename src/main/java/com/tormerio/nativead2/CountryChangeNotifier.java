/*
 * Posted by LocaleFetchCallback onto the provider's callback handler; when run, it passes the
 * provider's country code at that moment to the country listener.
 */
package com.tormerio.nativead2;

class CountryChangeNotifier implements Runnable {

	final LocaleFetchCallback fetcher;

	CountryChangeNotifier(LocaleFetchCallback fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void run() {
		fetcher.manager.countryListener.onCountryChanged(fetcher.manager.countryCode);
	}
}
