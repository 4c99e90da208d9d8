// Stand-in for Google Mobile Ads' AdLoader.Builder under the obfuscated name the ad code imports (the ad service is
// not rebuilt here): collects the ad unit id and the listeners; a() builds the loader.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.b.c;
import com.google.android.gms.ads.b.h;
import com.google.android.gms.ads.b.k;

public class c_2 {
    final Context context;
    final String adUnitId;
    h appInstallListener;
    k contentListener;
    a_2 adListener;

    public c_2(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public c_2 a(h listener) {
        appInstallListener = listener;
        return this;
    }

    public c_2 a(k listener) {
        contentListener = listener;
        return this;
    }

    public c_2 a(a_2 listener) {
        adListener = listener;
        return this;
    }

    public c_2 a(c options) {
        return this;
    }

    public b_2 a() {
        return new b_2(this);
    }
}
