/*
 * Shows a feedback questionnaire alert whose title, body and button labels come from remote config
 * under Application/Alert/Questionnaire. Any value that is null or empty falls back to a bundled
 * string. As soon as the alert is created it records in preferences that it was shown. It logs a
 * view event on each start and the visible time on each stop, and finishWithFade closes it with a
 * fade-out.
 */
package com.cydalin.privacymaster.home;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

public class QuestionnaireAlertActivity extends Activity {

    private long shownAtMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_questionnaire);
        // Locked to portrait, so the alert layout is never shown in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView titleText = (TextView) findViewById(R.id.alert_title);
        TextView tipText = (TextView) findViewById(R.id.alert_message);
        Button cancelButton = (Button) findViewById(R.id.alert_button_cancel);
        Button okButton = (Button) findViewById(R.id.alert_button_ok);
        LinearLayout contentPad = (LinearLayout) findViewById(R.id.lock_alert_pad);

        // TextUtils.isEmpty treats null and "" alike, so a missing or blank config entry gets the
        // localized fallback. The same pattern is repeated for the body and both buttons.
        String title = ConfigManager.optString(null, new String[]{"Application", "Alert", "Questionnaire", "TitleText"});
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.questionnaire_feedback_alert_title);
        }
        titleText.setText(title);

        String message = ConfigManager.optString(null, new String[]{"Application", "Alert", "Questionnaire", "BodyText"});
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.questionnaire_feedback_alert_content);
        }
        tipText.setText(message);

        String cancelButtonText = ConfigManager.optString(null, new String[]{"Application", "Alert", "Questionnaire", "CancelButtonText"});
        if (TextUtils.isEmpty(cancelButtonText)) {
            cancelButtonText = getString(R.string.alert_no_thanks);
        }
        cancelButton.setText(cancelButtonText);
        cancelButton.setOnClickListener(new NoThanksClickListener(this));

        String goButtonText = ConfigManager.optString(null, new String[]{"Application", "Alert", "Questionnaire", "OkButtonText"});
        if (TextUtils.isEmpty(goButtonText)) {
            goButtonText = getString(R.string.alert_go);
        }
        okButton.setText(goButtonText);
        okButton.setOnClickListener(new QuestionnaireOkListener(this));

        // prevent click through
        contentPad.setOnClickListener(null);

        // Written at creation, before any button is pressed, so the alert counts as shown even if
        // it is dismissed straight away.
        Preferences.getInstance().putBoolean("PREF_KEY_QUESTIONNAIRE_ALREADY_SHOWN", true);
    }

    final void finishWithFade() {
        finish();
        // Called right after finish(): 0 means no enter animation for the screen beneath, while
        // this one fades out.
        overridePendingTransition(0, R.anim.fade_out_long);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reset on each start, so each visible span is timed separately.
        shownAtMillis = System.currentTimeMillis();

        Analytics.logEvent("Page_QuAlert_Viewed");
    }

    @Override
    protected void onStop() {
        // Integer division truncates to whole seconds: 2,900 ms on screen logs "2s", and anything
        // under one second logs "0s".
        int duration = (int) ((System.currentTimeMillis() - shownAtMillis) / 1000);
        Analytics.logEvent("Page_QuAlert_Duration", "time", duration + "s");
        super.onStop();
    }
}
