package com.tormerio.ads.base;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps provider names to constants. At class load, a static table is filled with every constant
 * except UNKNOWN, keyed by its name.
 */
public enum AdProvider {
    UNKNOWN(-1), FACEBOOK(0), ADMOB(1), PUBNATIVE(2);
    private int code;
    private static final HashMap<String, AdProvider> providersByName = new HashMap<>();
    static {
        AdProvider[] providers = AdProvider.values();
        for (AdProvider provider : providers) {
            if (UNKNOWN != provider) {
                providersByName.put(provider.toString(), provider);
            }
        }
    }

    AdProvider(int code) {
        this.code = code;
    }

    public static AdProvider fromName(String string) {
        // The lookup ignores case and surrounding spaces: " admob " becomes "ADMOB" and returns
        // ADMOB. Locale.US keeps the upper-casing the same under any device locale. An unmatched
        // name, including "unknown", falls back to UNKNOWN, and a null name throws
        // NullPointerException at trim.
        AdProvider adProvider = providersByName.get(string.trim().toUpperCase(Locale.US));

        if (null == adProvider) {
            adProvider = UNKNOWN;
        }

        return adProvider;
    }
}
