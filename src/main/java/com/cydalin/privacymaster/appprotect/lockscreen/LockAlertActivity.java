/*
 * Asks whether to lock the package named in the TAG_NEW_APP extra, showing its icon and label. If
 * PackageListManager cannot find the package, the screen finishes at once. Cancel and OK go to
 * listener classes that receive this activity, and the OK listener also gets the package name.
 * closeAlert finishes with a long fade-out.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.utils.PasswordGuardActivity;
import com.tormerio.app.framework.BaseApplication;

public class LockAlertActivity extends PasswordGuardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set content and layout
        setContentView(R.layout.alert_lock_new_app);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // find views
        final String newAppPackageName = getIntent().getStringExtra("TAG_NEW_APP");
        ImageView lockAlertHeaderApp = (ImageView) findViewById(R.id.lock_alert_header_app);
        TextView alertMessage = (TextView) findViewById(R.id.alert_message);
        Button buttonCancel = (Button) findViewById(R.id.alert_button_cancel);
        Button buttonOk = (Button) findViewById(R.id.alert_button_ok);
        LinearLayout lockAlertPad = (LinearLayout) findViewById(R.id.lock_alert_pad);

        // look up the app by its package name
        PackageListManager packageListManager = PackageListManager.getInstance();
        ApplicationInfo applicationInfo = packageListManager.findApplicationInfo(newAppPackageName);
        // finish() does not end onCreate by itself. The else branch keeps the views untouched when
        // the package is unknown.
        if (applicationInfo == null) {
            finish();
        } else {
            lockAlertHeaderApp.setImageDrawable(applicationInfo.loadIcon(BaseApplication.getContext().getPackageManager()));
            String newlyInstalledAppName = packageListManager.getLabel(applicationInfo);
            alertMessage.setText(new StringBuilder(getResources().getString(R.string.lock_alert_message_part_1))
                    .append(" ").append(newlyInstalledAppName).append(" ").append(getResources().getString(R.string.lock_alert_message_part_2)));
            buttonCancel.setOnClickListener(new LockAlertLeaveClickListener(this));
            buttonOk.setOnClickListener(new LockAlertLockNowClickListener(this, newAppPackageName));
            // Setting even a null listener makes the pad clickable, so taps on it are consumed by
            // the pad and do not pass to the views behind it.
            lockAlertPad.setOnClickListener(null);
        }
    }

    final void closeAlert() {
        finish();
        // Called right after finish, as overridePendingTransition requires. The 0 means the next
        // screen gets no enter animation.
        overridePendingTransition(0, R.anim.fade_out_long);
    }
}
