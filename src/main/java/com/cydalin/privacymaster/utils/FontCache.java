package com.cydalin.privacymaster.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(String assetPath) {
        Typeface typeface = typefaces.get(assetPath);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(
                    com.tormerio.app.b.a_2.g().getAssets(),
                    assetPath
            );
            typefaces.put(assetPath, typeface);
        }

        return typeface;
    }
}
