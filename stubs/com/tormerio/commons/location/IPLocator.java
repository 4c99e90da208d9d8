// Stand-in for the maker's IP-to-country service (not available, and no network here): the country is the one of
// the device's locale, fetched asynchronously on the given Handler and then kept.
package com.tormerio.commons.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;

public class IPLocator {
    private final Context context;
    private String countryCode;

    public IPLocator(Context context) {
        this.context = context;
    }

    /** The fetched country code, or null before a fetch succeeded. */
    public String getCountryCode() {
        return countryCode;
    }

    public void fetchLocale(final IPLocatorListener listener, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Locale locale = context.getResources().getConfiguration().locale;
                String country = locale == null ? null : locale.getCountry().trim();
                if (!TextUtils.isEmpty(country)) {
                    countryCode = country;
                }
                listener.onIPLocaleFetched(!TextUtils.isEmpty(country), IPLocator.this);
            }
        });
    }
}
