/*
 * When the mode-name dialog appears, this focuses its text field and asks for the soft keyboard.
 * If showSoftInput returns false, it posts ShowKeyboardRunnable on the activity's handler to try
 * again after 500 ms.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class DialogShowListener implements DialogInterface.OnShowListener {

    final InstalledAppsActivity activity;
    final EditText input;

    DialogShowListener(InstalledAppsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        input.requestFocus();
        // A false result means the input method did not accept the show request.
        if (!((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)) {

            // retry showing the keyboard a bit later
            activity.handler.postDelayed(new ShowKeyboardRunnable(this), 500);
        }
    }

}
