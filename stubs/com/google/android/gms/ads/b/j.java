// Stand-in for Google Mobile Ads' NativeContentAd (the ad service is not rebuilt here); assets in a (e() the logo).
package com.google.android.gms.ads.b;

import android.net.Uri;

import com.google.android.gms.ads.a_2;

public class j extends a {
    public j(CharSequence headline, CharSequence body, CharSequence callToAction, Uri image, Uri logo, a_2 adListener) {
        super(headline, body, callToAction, image, logo, adListener);
    }
}
