/*
 * Click handler for one PIN key that reports the key's value, not its position, to the keyboard's
 * listener.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.view.View;

class PINKeyClickListener implements View.OnClickListener {
    final PINKeyboardView keyboard;
    final int keyIndex;

    PINKeyClickListener(PINKeyboardView keyboard, int keyIndex) {
        this.keyboard = keyboard;
        this.keyIndex = keyIndex;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so clicks that arrive before setKeyListener is
        // called are dropped.
        if (keyboard.keyListener != null) {
            keyboard.keyListener.onKeyPressed(keyIndex);
        }
    }
}
