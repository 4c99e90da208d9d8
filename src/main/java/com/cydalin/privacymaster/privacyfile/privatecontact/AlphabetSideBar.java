/*
 * Draws a vertical index of 28 labels, "*", A to Z and "#", each in an equal slice of the view
 * height, with the selected label red and the rest gray. Touches turn the y position into a slice
 * index stored in selectedIndex, which onDraw reads. Down and move events report the letter to the
 * listener, and up reports a release.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydalin.privacymaster.utils.AppUtils;

public class AlphabetSideBar extends View {

    /**
     * The index handed to the listener is a position in this array, so the array's order defines
     * what each index means.
     */
    private static String[] LETTERS = new String[]{"*", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};



    /**
     * -1 means no label is highlighted; touches overwrite it and nothing in this class resets it
     * to -1.
     */
    private int selectedIndex = -1;

    private Paint paint;

    /**
     * Must be set before the first touch, because onTouchEvent calls it without a null check.
     */
    private OnLetterChangedListener listener;

    private Rect textBounds;

    public AlphabetSideBar(Context context) {
        super(context);
        initPaint();
    }

    public AlphabetSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AlphabetSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        textBounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(AppUtils.dpToPx(10));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewHeight = getHeight();
        // Integer division, e.g. 570 px / 28 gives 20 px slices and leaves 10 px unused at the
        // bottom.
        int itemHeight = viewHeight / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == selectedIndex){
                paint.setColor(Color.RED);
            }
            else {
                paint.setColor(Color.GRAY);
            }
            paint.getTextBounds(LETTERS[i], 0, LETTERS[i].length(), textBounds);
            // 因为text需要垂直居中，而我们的坐标始终为text的最低界限，所以我们需要调整y坐标
            float y = itemHeight * i + itemHeight * 0.5f - textBounds.top - textBounds.height() * 0.5f;
            canvas.drawText(LETTERS[i], getWidth() * 0.5f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int height = getHeight();
        final int itemHeight = height / LETTERS.length;
        // Uses the same slice size as drawing, e.g. y = 45 with 20 px slices gives index 2, "B".
        // Touches past the last full slice give an index out of range and report no letter.
        selectedIndex = (int) event.getY() / itemHeight;
        // && binds tighter than ||, so an up event is always handled even outside the slices,
        // while an out-of-range down or move is dropped before LETTERS is indexed.
        if (selectedIndex >= 0 && selectedIndex < LETTERS.length || event.getAction() == MotionEvent.ACTION_UP) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    listener.onLetterChanged(selectedIndex, LETTERS[selectedIndex]);
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onLetterReleased();
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes the down event, so the view keeps getting the gesture's move and
        // up events.
        return true;
    }
}
