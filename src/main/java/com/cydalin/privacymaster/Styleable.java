package com.cydalin.privacymaster;

/**
 * Attribute arrays that the custom views read; each names its R.styleable entry.
 */
public final class Styleable {

    /** Index 0: the font file name under assets/fonts/. */
    public static final int[] TypefacedView = R.styleable.TypefacedView;
}
