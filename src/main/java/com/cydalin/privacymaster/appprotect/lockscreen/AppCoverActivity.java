/*
 * Shows a cover screen that names the protected app and carries a slide control, with the name
 * taken from the KEY_PROTECTED_APP_NAME extra. The slide listener is handed this activity.
 * launchAppLock passes the app name and package extras on to AppLockActivity and sets RESULT_OK.
 * exitToHome, which the back key also calls, opens the home screen, sets RESULT_CANCELED and sends
 * the whole task to the back.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.view.SlideUnlockView;
import com.tormerio.app.framework.activity.BaseActivity;
import com.tormerio.commons.utils.Logger;

/**
 * Cover screen shown in front of a protected app. Pressing back leaves to the home screen.
 */
public class AppCoverActivity extends BaseActivity {
    /**
     * Read only by onStop here; while it is false, stopping this screen reports RESULT_CANCELED.
     */
    boolean lockResultSet=false;
    private SlideUnlockView slideUnlockView;
    private TextView crashInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("AppCoverActivity", "onCreate");
        setContentView(R.layout.activity_app_cover);
        slideUnlockView =  findViewById(R.id.close_slide);
        crashInfoView = findViewById(R.id.crash_info);
        // The message is built as part one, a space, the app name, a space, then part two. A
        // missing extra makes StringBuilder append the text "null" in place of the name.
        crashInfoView.setText(new StringBuilder(getResources().getString(R.string.app_cover_crash_text_part_1)).append(" ").append(getIntent().getStringExtra("KEY_PROTECTED_APP_NAME")).append(" ").append(getResources().getString(R.string.app_cover_crash_text_part_2)).toString());
        setupSlideUnlock();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced before the message is rebuilt, so both the message and a later
        // launchAppLock read the extras of the newest launch rather than the first one.
        if (intent != null) setIntent(intent);
        crashInfoView.setText(new StringBuilder(getResources().getString(R.string.app_cover_crash_text_part_1)).append(" ").append(getIntent().getStringExtra("KEY_PROTECTED_APP_NAME")).append(" ").append(getResources().getString(R.string.app_cover_crash_text_part_2)).toString());
    }

    @Override
    protected void onStop() {
        Logger.debug("AppCoverActivity", "onStop");

        // Without a result set elsewhere, report cancel so that AppLockActivity finishes.
        if (!lockResultSet)
        {
            Logger.debug("AppCoverActivity", "Set result canceled to finish AppLockActivity");
            setResult(RESULT_CANCELED);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        exitToHome();
    }

    private void setupSlideUnlock() {
        // The listener keeps a reference to this activity.
        slideUnlockView.setListener(new AppCoverSlideListener(this));
    }

    final void launchAppLock() {
        Intent lockActivity = new Intent(this, AppLockActivity.class);
        lockActivity.putExtra("KEY_PROTECTED_APP_NAME", getIntent().getStringExtra("KEY_PROTECTED_APP_NAME"));
        lockActivity.putExtra("KEY_PROTECTED_APP_PACKAGE_NAME", getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));
        // With SINGLE_TOP, an AppLockActivity already at the top of its task gets this intent
        // through onNewIntent instead of a second instance being created.
        lockActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lockActivity);
        setResult(RESULT_OK);
    }

    final void exitToHome() {
        Logger.debug("AppCoverActivity", "exit2Home");
        Intent newHomeIntent = new Intent(Intent.ACTION_MAIN);
        newHomeIntent.addCategory(Intent.CATEGORY_HOME);
        newHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(newHomeIntent);
        setResult(RESULT_CANCELED);
        // Passing true moves the task back even when this activity is not the root of its task, so
        // the cover does not stay in front of the home screen.
        moveTaskToBack(true);
    }

}
