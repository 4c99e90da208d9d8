/*
 * Retry step posted by DialogShowListener. It focuses the dialog's input again and calls
 * toggleSoftInput with flags 0 and HIDE_NOT_ALWAYS. This flips the keyboard's current state rather
 * than forcing it to show.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final DialogShowListener parent;

    ShowKeyboardRunnable(DialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.input.requestFocus();
        ((InputMethodManager) parent.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
