/*
 * Alert screen showing a message built from an app name passed in the intent. The OK button and
 * the back key both close it with a fade-out, and every onStart logs a view event.
 */
package com.cydalin.privacymaster.appprotect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

public class UnlockSuccessAlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_success_alert);

        Intent intent = getIntent();
        // A missing extra passes null to the formatter.
        String appName = intent.getStringExtra("KEY_PROTECTED_APP_NAME");
        TextView messageTextView = (TextView) findViewById(R.id.alert_message);
        String messageBodyTemplate = getString(R.string.unlocked_success_body);
        messageTextView.setText(String.format(messageBodyTemplate, appName));

        TextView alertButton = (TextView) findViewById(R.id.alert_button_ok);
        // The OK listener gets this activity.
        alertButton.setOnClickListener(new RelockOkClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so one instance can log this event
        // more than once.
        Analytics.logEvent("Alert_RelockExplanation_Viewed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isItemHandled;
        switch (keyCode){
            // Back goes through dismissAlert for the same fade-out as OK; other keys use the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
                dismissAlert();
                isItemHandled = true;
                break;
            default:
                isItemHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isItemHandled;
    }

    final void dismissAlert() {
        finish();
        // Called right after finish: 0 gives no enter animation to the screen beneath, and
        // fade_out_long animates this one out.
        overridePendingTransition(0, R.anim.fade_out_long);
    }
}
