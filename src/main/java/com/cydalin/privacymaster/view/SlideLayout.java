/*
 * A plain FrameLayout subclass with only the XML-inflation constructor, so it can be declared in
 * layouts but not built from code.
 */
package com.cydalin.privacymaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the cover tutorial's pages, found by id in its layout.
 */
public class SlideLayout extends FrameLayout {

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
