/*
 * Digit key of the PIN pad. While it is highlighted, it draws a filled 25dp circle at its centre
 * with the keyboard's shared paint, on top of its text.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.cydalin.privacymaster.utils.AppUtils;

class PINCellView extends TextView {

    private Paint paint;
    private boolean highlighted;

    public PINCellView(Context context, Paint paint) {
        super(context);
        this.paint = paint;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // invalidate schedules onDraw, so the circle appears or disappears on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the translucent circle lies over it.
        super.onDraw(canvas);

        if (highlighted) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, AppUtils.dpToPx(25), paint);
        }
    }
}
