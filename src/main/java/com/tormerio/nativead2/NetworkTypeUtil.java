/*
 * Returns the type of the active, connected network as a short string, looking up the system
 * ConnectivityManager once and reusing it.
 */
package com.tormerio.nativead2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormerio.app.framework.BaseApplication;

public class NetworkTypeUtil {

	/**
	 * Fetched from the application context on first use and cached for later calls.
	 */
	private static ConnectivityManager connectivityManager;
	
	public static String getNetworkType() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// With no active network or no connection the result is "no". Mobile subtypes each get
		// their own name, and any type not listed here gives "OTHER".
		if(networkInfo != null && networkInfo.isConnected()) {
			switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            	return "MOBILE";
            case ConnectivityManager.TYPE_MOBILE_DUN:
            	return "MOBILE_DUN";
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            	return "MOBILE_HIPRI";
            case ConnectivityManager.TYPE_MOBILE_MMS:
            	return "MOBILE_MMS";
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            	return "MOBILE_SUPL";
            case ConnectivityManager.TYPE_WIFI:
            	return "WIFI";
            case ConnectivityManager.TYPE_WIMAX:
            	return "WIMAX";
            default:
            	return "OTHER";
			}
		}
		return "no";
	}
}
