/*
 * Shows four indicator images that change from a ring to a filled circle as digits arrive, and
 * keeps the digits in order. The fourth digit passes the joined PIN to the TextCallback.
 * deleteDigit removes the last entry and clearPin removes them all. addDigit does not clear
 * anything after reporting, so further digits are ignored until one of those two is called.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.ArrayList;

/**
 * Shows how many of the four PIN digits have been entered.
 */
public class PINIndicatorView extends LinearLayout {
    private ArrayList<ImageView> indicatorViews;
    private ArrayList<Integer> pinDigits;

    private Context context;
    private TextCallback listener;

    public PINIndicatorView(Context context) {
        super(context);
        // Kept for creating the indicator images in initIndicators.
        this.context = context;
        initIndicators();
    }

    public PINIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initIndicators();
    }

    private void initIndicators() {
        indicatorViews = new ArrayList<>();
        pinDigits = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(context);
            // Each indicator is 35×15 dp with 10dp of padding on the left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(35), AppUtils.dpToPx(15));
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.shape_pin_ring);
            imageView.setPadding(AppUtils.dpToPx(10), 0, AppUtils.dpToPx(10), 0);
            indicatorViews.add(imageView);
            addView(imageView);
        }
    }

    public void addDigit(int digit) {
        if (pinDigits.size() < 4) {
            // The next empty slot's index equals the current digit count. For example, with two
            // digits entered, the image at index 2 fills.
            indicatorViews.get(pinDigits.size()).setImageResource(R.drawable.shape_pin_circle);
            pinDigits.add(digit);
            if (pinDigits.size() == 4){
                // setOnPinCompleteListener must be called before the fourth digit arrives, because
                // the listener is used here without a null check.
                listener.onText(getEnteredPin());
            }
        }
    }

    public void deleteDigit() {
        if (pinDigits.size() > 0) {
            // The last filled image goes back to a ring, along with the digit it showed.
            indicatorViews.get(pinDigits.size() - 1).setImageResource(R.drawable.shape_pin_ring);
            pinDigits.remove(pinDigits.size() - 1);
        }
    }

    public void clearPin() {
        if (pinDigits.size() == 0) return;
        pinDigits.clear();
        for (ImageView imageView : indicatorViews) {
            imageView.setImageResource(R.drawable.shape_pin_ring);
        }
    }

    private String getEnteredPin(){
        String pin = "";
        for (Integer digit : pinDigits){
            // Each digit is appended in decimal, so the digits 1, 0, 2, 7 give "1027".
            pin += digit;
        }
        return pin;
    }

    public void setOnPinCompleteListener(TextCallback listener){
        this.listener = listener;
    }
}
