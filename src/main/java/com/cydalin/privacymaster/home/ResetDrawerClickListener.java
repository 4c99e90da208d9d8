/*
 * Opens the app's store listing from the drawer and tells the application an external activity
 * started. CloseDrawerRunnable then closes the drawer 300 ms later.
 */
package com.cydalin.privacymaster.home;

import android.content.Context;
import android.view.View;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.utils.AppUtils;

class ResetDrawerClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResetDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openStoreListing((Context) activity);
        PMApplication.getInstance().onExternalActivityStarted();
        activity.handler.postDelayed(new CloseDrawerRunnable(this), 300);
    }
}
