// Stand-in for Google Mobile Ads' native ad (the ad service is not rebuilt here): the assets shared by app-install
// ads (g) and content ads (j): b() body, c() images, d() headline, e() icon or logo, f() call to action. A click
// is reported to the loader's AdListener as b() (ad opened).
package com.google.android.gms.ads.b;

import android.net.Uri;

import com.google.android.gms.ads.a_2;

import java.util.Collections;
import java.util.List;

public abstract class a {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<b_2> images;
    private final b_2 icon;
    private final a_2 adListener;

    a(CharSequence headline, CharSequence body, CharSequence callToAction, Uri image, Uri icon, a_2 adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = Collections.singletonList(new b_2(image));
        this.icon = new b_2(icon);
        this.adListener = adListener;
    }

    public CharSequence b() {
        return body;
    }

    public List<b_2> c() {
        return images;
    }

    public CharSequence d() {
        return headline;
    }

    public b_2 e() {
        return icon;
    }

    public CharSequence f() {
        return callToAction;
    }

    void click() {
        if (adListener != null) {
            adListener.b();
        }
    }
}
