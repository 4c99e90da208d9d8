package com.cydalin.privacymaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydalin.privacymaster.Styleable;
import com.cydalin.privacymaster.utils.FontCache;

/**
 * Text view whose typeface comes from the asset path in its TypefacedView attribute, looked up
 * under "fonts/".
 */
public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor keeps the default typeface.
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.TypefacedView);
        String typefaceAssetPath = typedArray.getString(0);
        typedArray.recycle();

        // Without the attribute the default typeface stays.
        if (typefaceAssetPath != null) {
            Typeface typeface = FontCache.loadTypeface("fonts/" + typefaceAssetPath);
            setTypeface(typeface);
        }
    }
}
