/*
 * Loads a Typeface from an app asset once, using the application context from BaseApplication.
 * Every later request for the same asset path returns that same instance.
 */
package com.cydalin.privacymaster.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import com.tormerio.app.framework.BaseApplication;

public class FontCache {

    /**
     * This map is static, so entries live for the whole process and are never removed.
     */
    private static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(String assetPath) {
        Typeface typeface = typefaces.get(assetPath);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(
                    BaseApplication.getContext().getAssets(),
                    assetPath
            );
            typefaces.put(assetPath, typeface);
        }

        return typeface;
    }
}
