/*
 * Hides the soft keyboard using the window token of the view pager's child at index 2.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {

    final BookmarkAddingActivity activity;
    final InputMethodManager inputMethodManager;

    HideKeyboardRunnable(BookmarkAddingActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        // If the pager has no child at index 2, nothing is hidden.
        if (activity.viewPager.getChildAt(2) != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.viewPager.getChildAt(2).getWindowToken(), 0);
        }
    }
}
