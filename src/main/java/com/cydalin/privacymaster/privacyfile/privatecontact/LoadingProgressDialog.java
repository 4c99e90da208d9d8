/*
 * A spinner-style progress dialog with the fixed title "Loading..." and a caller-supplied message,
 * which it also keeps in a private field.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingProgressDialog extends ProgressDialog {

    private String message;

    public LoadingProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
        setProgressStyle(STYLE_SPINNER);
        setTitle("Loading...");
        setMessage(message);
    }
}
