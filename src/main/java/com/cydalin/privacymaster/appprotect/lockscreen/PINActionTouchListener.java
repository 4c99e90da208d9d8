/*
 * Shows the press circle on the PIN action key while a finger is down, and hides it again on
 * ACTION_UP or ACTION_OUTSIDE.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class PINActionTouchListener implements View.OnTouchListener {
    final PINKeyboardView keyboard;
    final PINActionView cell;

    PINActionTouchListener(PINKeyboardView keyboard, PINActionView cell) {
        this.keyboard = keyboard;
        this.cell = cell;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            cell.setHighlighted(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
            cell.setHighlighted(false);
        }
        // Returns false so the event is not consumed and the view still delivers its click to
        // PINKeyClickListener.
        return false;
    }
}
