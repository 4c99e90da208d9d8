package com.cydalin.privacymaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tormerio.commons.utils.Logger;

/**
 * Text view that turns each finished touch into one listener call on ACTION_UP: a tap, a slide
 * from the left quarter to the right quarter, or a cancelled slide.
 */
public class SlideUnlockView extends TextView {

    private int downX;
    private int downY;
    private boolean startedOnLeft;
    private boolean clickable = true;
    private SlideUnlockListener listener;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not call super, so this flag only decides whether a short touch reports onClicked.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Squared distance under 3000 is a tap, a radius of about 54.8 px; 30 px across and 40 px down
     * gives 2500, still a tap.
     */
    private boolean isTapGesture(int downX, int downY, int upX, int upY) {
        int diffX = upX - downX;
        int diffY = upY - downY;
        Logger.debug("SlideUnlockView", "Click event ? Squared diff = " + (diffX * diffX + diffY * diffY));
        // Counts as a tap while the squared travel distance stays small
        return (diffX * diffX + diffY * diffY < 3000);
    }

    private boolean isInLeftZone(int x, int y) {
        return x < getWidth() * 0.25;
    }

    private boolean isInRightZone(int x, int y) {
        return x > getWidth() * 0.75;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops a parent from taking over the drag; released again on ACTION_UP.
            getParent().requestDisallowInterceptTouchEvent(true);
            downX = (int) event.getX();
            downY = (int) event.getY();
            startedOnLeft = isInLeftZone(downX, downY);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
            int upX = (int) event.getX();
            int upY = (int) event.getY();
            // The tap check runs first, so a short touch never counts as a slide. The listener is
            // called without a null check and must be set before the first ACTION_UP.
            if (clickable && isTapGesture(downX, downY, upX, upY)) {
                listener.onClicked();
            } else if (startedOnLeft && isInRightZone(upX, upY)) {
                listener.onSlideUnlocked();
            } else {
                listener.onSlideCancelled();
            }
            // Cleared so the next slide must again start in the left quarter.
            startedOnLeft = false;
        } else {
            super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setListener(SlideUnlockListener listener) {
        this.listener = listener;
    }
}
