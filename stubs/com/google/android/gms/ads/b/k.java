// Stand-in for Google Mobile Ads' OnContentAdLoadedListener (the ad service is not rebuilt here).
package com.google.android.gms.ads.b;

public interface k {
    void a(j ad);
}
