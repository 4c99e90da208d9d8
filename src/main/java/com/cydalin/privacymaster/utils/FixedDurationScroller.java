/*
 * Scroller that runs every scroll for 500 ms, whatever duration is asked for, with the given
 * interpolator.
 */
package com.cydalin.privacymaster.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    final LockBaseActivity outer;

    public FixedDurationScroller(LockBaseActivity outer, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.outer = outer;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int dur) {
        // The requested duration is ignored.
        super.startScroll(startX, startY, dx, dy, 500);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, 500);
    }
}
