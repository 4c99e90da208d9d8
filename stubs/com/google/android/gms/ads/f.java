// Stand-in for Google Mobile Ads' AdRequest.Builder under the obfuscated name the ad code imports (the ad service is
// not rebuilt here): b(keyword) adds a keyword, a() builds the request.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final List<String> keywords = new ArrayList<>();

    public f b(String keyword) {
        keywords.add(keyword);
        return this;
    }

    public d a() {
        return new d(keywords);
    }
}
