/*
 * Dialog key listener: on the back key it dismisses the dialog, runs the given callback and
 * consumes the event, while other keys pass through unhandled.
 */
package com.cydalin.privacymaster.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    private final Runnable callback;

    BackKeyListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            callback.run();
            return true;
        }
        return false;
    }
}
