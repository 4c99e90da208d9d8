/*
 * Click handler with an empty body: clicks reach it and nothing happens, and the stored activity
 * is not used.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
    final MainActivity activity;

    IgnoreClickListener(MainActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
    }
}
