/*
 * Toggles the soft keyboard: it shows it implicitly when hidden, and hides it only if it was shown
 * implicitly.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final BookmarkAddingActivity activity;
    final InputMethodManager inputMethodManager;

    ShowKeyboardRunnable(BookmarkAddingActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
