// Stand-in for Google Mobile Ads' OnAppInstallAdLoadedListener (the ad service is not rebuilt here).
package com.google.android.gms.ads.b;

public interface h {
    void a(g ad);
}
