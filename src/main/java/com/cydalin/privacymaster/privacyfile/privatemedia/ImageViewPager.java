/*
 * A ViewPager that behaves like its parent, except that an IllegalArgumentException thrown while
 * deciding whether to intercept a touch is logged and treated as no interception. In that case the
 * child view keeps the gesture.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass may throw IllegalArgumentException here; swallow it and don't intercept.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
