// Stand-in for Google Mobile Ads' AdListener under the obfuscated name the ad code imports (the ad service is not
// rebuilt here): a(int) load failed, b() ad opened (a click on the ad), c() and d() the other ad events.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
