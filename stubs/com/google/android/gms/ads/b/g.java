// Stand-in for Google Mobile Ads' NativeAppInstallAd (the ad service is not rebuilt here); assets in a.
package com.google.android.gms.ads.b;

import android.net.Uri;

import com.google.android.gms.ads.a_2;

public class g extends a {
    public g(CharSequence headline, CharSequence body, CharSequence callToAction, Uri image, Uri icon, a_2 adListener) {
        super(headline, body, callToAction, image, icon, adListener);
    }
}
