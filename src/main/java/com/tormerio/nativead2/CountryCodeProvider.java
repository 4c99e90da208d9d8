package com.tormerio.nativead2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormerio.commons.location.IPLocator;
import com.tormerio.commons.location.IPLocatorListener;

import java.util.Locale;

/**
 * getInstance returns null until init has been called. Each init replaces the instance.
 */
public class CountryCodeProvider {
	private static CountryCodeProvider instance = null;
	private IPLocator ipLocator;
	/**
	 * Created on the thread that calls init, so that thread needs a Looper. Lookup results arrive
	 * on it.
	 */
	private Handler mainHandler = new Handler();
	private IPLocatorListener fetchCallback = new LocaleFetchCallback(this);

	String countryCode;
	/**
	 * Set while an IP lookup is running, so repeated calls start at most one lookup. The callback
	 * clears it.
	 */
	boolean fetching;

	CountryCodeObserver countryListener;
	Handler callbackHandler;
	
	public static void init(Context context) {
		instance = new CountryCodeProvider(context);
	}
	
	private CountryCodeProvider(Context context) {
		ipLocator = new IPLocator(context);
		// A stored code may already exist, and a lookup starts only when it is empty.
		countryCode = ipLocator.getCountryCode();
		requestCountryIfNeeded();
	}
	
	public static CountryCodeProvider getInstance() {
		return instance;
	}
	
	/**
	 * the fetched country code, or the default locale's country if none is known yet.
	 * */
	public String getCountryCode() {
		// Each call also starts a lookup if no code is known and none is running.
		requestCountryIfNeeded();
		return TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry().trim() : countryCode;
	}
	
	/**
	 * set a observer to listen to the country change action.
	 * listener <code>CountryCodeObserver</code> will be notified in <code>handler</code>.
	 * To remove the listener, pass in a null listener.
	 * @param listener country change listener.
	 * @param handler the thread which the listener will be notified.
	 * */
	public void setCountryListener(CountryCodeObserver listener, Handler handler) {
		this.countryListener = listener;
		// A null handler falls back to the main thread.
		this.callbackHandler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
	}

	private void requestCountryIfNeeded() {
		if(!fetching && TextUtils.isEmpty(countryCode)) {
			fetching = true;
			ipLocator.fetchLocale(fetchCallback, mainHandler);
		}
	}
}
