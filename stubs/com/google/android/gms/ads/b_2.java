// Stand-in for Google Mobile Ads' AdLoader under the obfuscated name the ad code imports (the ad service is not
// rebuilt here). a(request) loads one ad asynchronously on the calling thread's Looper: its text and image links come
// from the ad unit id, and the ads alternate between app-install and content ads. An empty ad unit id fails with
// code 1 (invalid request). A tap on an asset view of the ad view it is shown in reports b() (ad opened).
package com.google.android.gms.ads;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.b.g;
import com.google.android.gms.ads.b.j;

public class b_2 {
    private static int loadedAds;

    private final c_2 builder;

    b_2(c_2 builder) {
        this.builder = builder;
    }

    /**
     * The request argument is ignored and the ad is built locally from the ad unit id, whereas the
     * SDK's ad loader fetches ads over the network.
     */
    public void a(d request) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        if (TextUtils.isEmpty(builder.adUnitId)) {
            if (builder.adListener != null) {
                builder.adListener.a(1);
            }
            return;
        }
        int serial = ++loadedAds;
        String headline = "AdMob " + builder.adUnitId + " #" + serial;
        String body = "Stand-in AdMob ad " + serial + " of ad unit " + builder.adUnitId;
        Uri image = link("ad_standin_image", serial);
        Uri icon = link("ad_standin_icon", serial);
        if (builder.appInstallListener != null && (serial % 2 == 1 || builder.contentListener == null)) {
            builder.appInstallListener.a(new g(headline, body, "Install", image, icon, builder.adListener));
        } else if (builder.contentListener != null) {
            builder.contentListener.a(new j(headline, body, "Open", image, icon, builder.adListener));
        }
    }

    private Uri link(String drawable, int serial) {
        return new Uri.Builder().scheme("android.resource").authority(builder.context.getPackageName())
                .appendPath("drawable").appendPath(drawable)
                .appendQueryParameter("network", "admob").appendQueryParameter("placement", builder.adUnitId)
                .appendQueryParameter("ad", String.valueOf(serial)).build();
    }
}
