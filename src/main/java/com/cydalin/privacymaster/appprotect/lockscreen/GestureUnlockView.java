/*
 * Draws a 3×3 pattern grid and turns a finger drag into the sequence of cell numbers 0–8, which it
 * reports as a digit string when the finger lifts. onLayout fits the grid to the view and creates
 * the cells once. Touch events add cells to selectedIds, filling in a middle cell that was jumped
 * over. onDraw paints the path and the cells in colors chosen by displayMode. Setting a display
 * mode redraws and schedules GestureResetRunnable one second later. A touch in ERROR, TOO_SHORT or
 * FIRST_SET runs that reset at once, while CORRECT and CONFIRMED ignore touches.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.framework.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class GestureUnlockView extends View {
    private ResultCallback listener;
    /**
     * When true, onDraw draws neither the path nor the highlight on selected cells, so the pattern
     * stays unseen while it is entered.
     */
    private boolean feedbackHidden;

    public void setDisplayMode(GestureStatus displayMode) {
        this.displayMode = displayMode;
        invalidate();
        // The reset runs one second later on the handler created with the view, unless a touch in
        // ERROR, TOO_SHORT or FIRST_SET runs it sooner.
        handler.postDelayed(resetRunnable, 1000);
    }

    public void setFeedbackHidden(boolean feedbackHidden) {
        this.feedbackHidden = feedbackHidden;
    }

    private static final int defaultStrokeColor = Color.argb(230, 230, 230, 230);
    private static final int selectedStrokeColor = Color.argb(255, 255, 255, 255);
    private static final int defaultFillColor = Color.argb(230, 230, 230, 230);
    private static final int selectedFillColor = Color.argb(255, 255, 255, 255);
    private static final int errorColor = Color.argb(255, 255, 48, 48);
    private static final int firstSetColor = Color.argb(255, 0, 255, 0);
    /**
     * Null until the first layout with a nonzero cell size. onDraw and onTouchEvent both iterate
     * it.
     */
    GestureCell[] cells;
    /**
     * Cell numbers in the order they were selected, without duplicates, since each one is checked
     * before it is added. They also index into cells.
     */
    List<Integer> selectedIds;
    GestureStatus displayMode = GestureStatus.NORMAL;
    /**
     * The last touch point, which is where the trailing line ends in NORMAL mode.
     */
    int touchX;
    int touchY;
    Path path;
    private int lineColor = Color.argb(255, 255, 255, 255);
    private Paint strokePaint, fillPaint, linePaint;
    private Handler handler = new Handler();
    private Runnable resetRunnable = new GestureResetRunnable(this);


    public GestureUnlockView(Context context) {

        super(context);
        init();
    }

    public GestureUnlockView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public GestureUnlockView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
        selectedIds = new ArrayList();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AppUtils.dpToPx(5));
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }


    /**
     * Set listener to receive result in string format.
     */
    public void setOnPatternListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float cellSize, gapWidth, gapHeight;
        // The grid needs 7.5 cell diameters across and 7 down, and the tighter axis sets the size.
        // The three cells span 5 diameters with centers 2 diameters apart. For example, a 750×1000
        // view compares 100 with about 142.9 and takes the else branch. That gives a radius of 50,
        // gapWidth 125 and gapHeight 250, so the centers sit at x 175, 375, 575 and y 300, 500,
        // 700.
        if ((getWidth() / 7.5f) > (getHeight() / 7.0f)) {
            cellSize = (getHeight() / 7.0f) / 2;
            gapHeight = (7.0f - 5.0f) * (cellSize * 2) / 2;
            gapWidth = (getWidth() - (5.0f * (cellSize * 2))) / 2;
        } else {
            cellSize = (getWidth() / 7.5f) / 2;
            gapWidth = (7.5f - 5.0f) * (cellSize * 2) / 2;
            gapHeight = (getHeight() - 5.0f * (cellSize * 2)) / 2;
        }

        // The cells are built only once. A later layout at another size keeps the first positions.
        if (cells == null && cellSize > 0) {
            int i = 0;
            cells = new GestureCell[9];
            for (int ii = 0; ii < 3; ii++) {
                for (int jj = 0; jj < 3; jj++) {
                    GestureCell cell = new GestureCell(this);
                    // Row-major numbering: 0–2 is the top row, 3–5 the middle and 6–8 the bottom.
                    cell.sequenceNumber = ii * 3 + jj;
                    cell.centerX = (int) (gapWidth + jj * 4 * cellSize + cellSize);
                    cell.centerY = (int) (gapHeight + ii * 4 * cellSize + cellSize);
                    cell.radius = cellSize;
                    cells[i++] = cell;
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float outerRadius;


        if (!feedbackHidden) {
            switch (displayMode) {
                case FIRST_SET:
                    linePaint.setColor(firstSetColor);
                    break;
                case ERROR:
                    linePaint.setColor(errorColor);
                    break;
                default:
                    linePaint.setColor(lineColor);
                    break;
            }
            drawPath(canvas);
        }

        for (GestureCell cell : cells) {
            // Unselected cells, and every cell while feedback is hidden, get a dot one eighth of
            // the radius and a 1dp ring. Selected cells get a quarter-radius dot and a 2dp ring.
            outerRadius = cell.radius * 0.125f;

            if (!feedbackHidden && cell.selected) {
                outerRadius = cell.radius * 0.25f;
                strokePaint.setStrokeWidth(AppUtils.dpToPx(2));
                switch (displayMode) {
                    case FIRST_SET:
                        strokePaint.setColor(firstSetColor);
                        fillPaint.setColor(firstSetColor);
                        break;
                    case ERROR:
                        strokePaint.setColor(errorColor);
                        fillPaint.setColor(errorColor);
                        break;
                    case CORRECT:
                    case CONFIRMED:
                    case NORMAL:
                    case TOO_SHORT:
                        strokePaint.setColor(selectedStrokeColor);
                        fillPaint.setColor(selectedFillColor);
                        break;
                }

            } else {
                strokePaint.setStrokeWidth(AppUtils.dpToPx(1));
                strokePaint.setColor(defaultStrokeColor);
                fillPaint.setColor(defaultFillColor);
            }
            canvas.drawCircle(cell.centerX, cell.centerY, cell.radius, strokePaint);
            canvas.drawCircle(cell.centerX, cell.centerY, outerRadius, fillPaint);
        }
    }

    /**
     * Draw the path of the pattern through the selected cells, and in normal mode on to the touch point.
     */
    private void drawPath(Canvas canvas) {

        path.reset();
        if (selectedIds.size() > 0) {
            for (int i = 0; i < selectedIds.size(); i++) {
                int cellId = selectedIds.get(i);
                if (i == 0) {
                    path.moveTo(cells[cellId].centerX, cells[cellId].centerY);
                } else {
                    path.lineTo(cells[cellId].centerX, cells[cellId].centerY);
                }
            }
            // Only NORMAL mode extends the line to the finger. Any other mode ends the path at the
            // last selected cell.
            if (displayMode == GestureStatus.NORMAL) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The vibrator can be null, so it is checked before each buzz.
        Vibrator vibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A new touch in ERROR, TOO_SHORT or FIRST_SET cancels the pending reset and runs it
        // immediately. CORRECT and CONFIRMED consume the event and change nothing.
        if (GestureStatus.ERROR == displayMode || GestureStatus.TOO_SHORT == displayMode || GestureStatus.FIRST_SET ==
            displayMode) {
            handler.removeCallbacks(resetRunnable);
            resetRunnable.run();
        } else if (displayMode != GestureStatus.NORMAL) {
            return true;
        }
        StringBuilder path;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getX();
                touchY = (int) event.getY();


                for (GestureCell cell : cells) {
                    // Only the first cell that contains the point is handled, because of the break
                    // below.
                    if (cell.containsPoint(touchX, touchY)) {
                        if (!selectedIds.contains(cell.sequenceNumber)) {
                            if (selectedIds.size() > 0) {
                                int lastId = selectedIds.get(selectedIds.size() - 1);
                                int idSum = lastId + cell.sequenceNumber;
                                // This test detects a jump over exactly one cell. Pairs that sum
                                // to 8 ((0,8), (2,6), (1,7), (3,5)) pass through the center, 4.
                                // Pairs with the same parity in one row or one column, such as
                                // (0,2) or (2,8), skip the cell between them, while neighbours
                                // differ by 1 or 3 and fail. For example, going from 2 to 8: 2^8
                                // is even and both numbers are 2 mod 3, so the middle is 5.
                                if (idSum == 8 || (((lastId ^ cell.sequenceNumber) & 0x1) == 0 && (lastId % 3 ==
                                    cell
                                    .sequenceNumber
                                    % 3 || lastId / 3 == cell.sequenceNumber / 3))) {
                                    int mid = (lastId + cell.sequenceNumber) / 2;
                                    // A jumped cell that is already selected is not added again,
                                    // so nothing is inserted between.
                                    if (!selectedIds.contains(mid)) {
                                        selectedIds.add(mid);
                                        cells[mid].selected = true;
                                    }
                                }
                            }
                            selectedIds.add(cell.sequenceNumber);
                            cell.selected = true;

                            if (vibrator != null) {
                                // A 25 ms buzz for each newly touched cell. A filled-in middle
                                // cell gets no buzz of its own.
                                vibrator.vibrate(25);
                            }
                        }
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The result is the cell numbers joined in order, so selecting 0, 4, 8 gives
                // "048", and the count is passed alongside. The selection is not cleared here.
                path = new StringBuilder();
                for (int i = 0; i < selectedIds.size(); i++) {
                    path.append(selectedIds.get(i));
                }
                if (listener != null) listener.onResult(selectedIds.size(), path.toString());
                break;
        }

        invalidate();
        return true;
    }

}
