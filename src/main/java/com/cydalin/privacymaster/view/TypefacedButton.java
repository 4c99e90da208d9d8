/*
 * Reads the first TypefacedView attribute as an asset path, prefixes "fonts/" and applies the
 * typeface from FontCache; without the attribute the button keeps its default typeface.
 */
package com.cydalin.privacymaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.cydalin.privacymaster.Styleable;
import com.cydalin.privacymaster.utils.FontCache;

/**
 * Button whose typeface comes from the asset path in its TypefacedView attribute, looked up
 * under "fonts/", like TypefacedTextView.
 */
public class TypefacedButton extends Button {

    public TypefacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor font loading is skipped and the default look kept.
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.TypefacedView);
        String typefaceAssetPath = typedArray.getString(0);
        // Recycled right after reading, as a TypedArray must be once done with.
        typedArray.recycle();

        if (typefaceAssetPath != null) {
            Typeface typeface = FontCache.loadTypeface("fonts/" + typefaceAssetPath);
            setTypeface(typeface);
        }
    }
}
