// Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here): the keywords of one request.
package com.google.android.gms.ads;

import java.util.List;

public class d {
    final List<String> keywords;

    d(List<String> keywords) {
        this.keywords = keywords;
    }
}
