/*
 * Builds a PIN pad in code as a four-row table: digits 1 to 9 in three rows, then a row holding a
 * blank slot, 0 and an image action key. Both constructors call setupKeys. It gives every key a
 * touch listener that toggles its highlight circle and a click listener that reports its
 * KEY_VALUES entry to the PinKeyListener set with setKeyListener.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.ArrayList;

public class PINKeyboardView extends TableLayout {

    /**
     * Value reported by each key, by creation order. Indexes 0 to 8 are digits 1 to 9, index 9 is
     * the 0 key and index 10 is the action key (-1).
     */
    private final static int[] KEY_VALUES = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, -1};
    /**
     * White at alpha 50 of 255, roughly 20 percent opaque, used for the press circle.
     */
    private static final int OVERLAY_COLOR = Color.argb(50, 255, 255, 255);

    /**
     * Package-private so PINKeyClickListener can read it at click time; null until setKeyListener
     * is called.
     */
    PinKeyListener keyListener;

    private Paint circlePaint;

    public PINKeyboardView(Context context) {
        super(context);
        setupKeys();
    }

    public PINKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupKeys();
    }

    private void setupKeys() {
        setStretchAllColumns(true);
        setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        final ArrayList<View> keys = new ArrayList<>();
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");

        for (int i = 0; i < 3; i++) {
            TableRow tr = new TableRow(getContext());
            tr.setGravity(Gravity.CENTER);
            // Every row has weight 1, so the four rows split the height equally. Keys with width 0
            // and weight 1 split each row's width equally.
            tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1));
            for (int j = 0; j < 3; j++) {
                PINCellView cell = new PINCellView(getContext(), getCirclePaint());
                cell.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
                cell.setBackgroundResource(android.R.color.transparent);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                cell.setTextColor(getResources().getColor(android.R.color.white));
                cell.setGravity(Gravity.CENTER);
                // Digits run in reading order: row i=1, column j=2 gives 1*3+2+1 = 6.
                cell.setText(String.valueOf(i * 3 + j + 1));
                cell.setTypeface(typeface);
                tr.addView(cell);
                keys.add(cell);
            }

            addView(tr);
        }

        TableRow tr = new TableRow(getContext());
        tr.setGravity(Gravity.CENTER);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1));
        // Empty view that fills the first slot so that 0 sits in the middle column.
        View v = new TextView(getContext());
        v.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));

        PINCellView cell = new PINCellView(getContext(), getCirclePaint());
        cell.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
        cell.setBackgroundResource(android.R.color.transparent);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        cell.setTextColor(getResources().getColor(android.R.color.white));
        cell.setGravity(Gravity.CENTER);
        cell.setTypeface(typeface);
        cell.setText("0");

        PINActionView actionCell = new PINActionView(getContext(), getCirclePaint());
        actionCell.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
        actionCell.setBackgroundResource(android.R.color.transparent);
        actionCell.setImageResource(R.drawable.lockview_pin_btn_back);
        actionCell.setScaleType(ImageView.ScaleType.CENTER);

        tr.addView(v);
        tr.addView(cell);
        tr.addView(actionCell);
        addView(tr);

        // Appended after the nine digits so they land at indexes 9 and 10, matching 0 and -1 in
        // KEY_VALUES. Swapping these two lines would swap the values they report.
        keys.add(cell);
        keys.add(actionCell);

        // keys.size() is 11, the length of KEY_VALUES, so adding a key without adding a value
        // would run past the array.
        for (int i = 0; i < keys.size(); i++) {
            final int keyIndex = KEY_VALUES[i];
            View key = keys.get(i);
            if (key instanceof PINCellView) {
                final PINCellView cellView = (PINCellView) key;
                keys.get(i).setOnTouchListener(new PINCellTouchListener(this, cellView));
            } else {
                final PINActionView actionView = (PINActionView) key;
                keys.get(i).setOnTouchListener(new PINActionTouchListener(this, actionView));
            }

            // The click listener sits beside the touch listener. Both touch listeners return
            // false, so clicks still arrive.
            key.setOnClickListener(new PINKeyClickListener(this, keyIndex));
        }
    }

    /**
     * Created on first use and then returned for every later key, so all eleven keys draw with the
     * same Paint object.
     */
    private Paint getCirclePaint() {
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setColor(OVERLAY_COLOR);
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setStrokeWidth(AppUtils.dpToPxFloat(2.0F));
        }

        return circlePaint;
    }

    public void setKeyListener(PinKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
