/*
 * Runs the screen where a lock password is entered, either as a gesture pattern or as a PIN, in
 * one of three PasswordSetMode states. In updatePrompts, setMode and inputType together decide
 * which input view is visible and which prompt texts are shown. The handler objects attached in
 * onCreate are all constructed with this activity, and the fields and methods they can use are
 * package-private. The launching intent doubles as the result intent: it is marked with a flag in
 * onCreate, and the cancel paths return it with RESULT_CANCELED. The INTENT_EXTRA_IS_FIRST_SCANNED
 * extra decides the layout and whether a toolbar action bar is installed.
 */
package com.cydalin.privacymaster.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.lockscreen.GestureUnlockView;
import com.cydalin.privacymaster.appprotect.lockscreen.PINIndicatorView;
import com.cydalin.privacymaster.appprotect.lockscreen.PINKeyboardView;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.AlertType;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;

public class PasswordSetActivity extends SessionLockActivity {
    TextSwitcher promptSwitcher;
    private TextSwitcher subPromptSwitcher;
    private TextView changeStyleView;
    private TextView resetView;
    GestureUnlockView gestureUnlockView;
    private PINKeyboardView pinKeyboardView;
    PINIndicatorView pinIndicatorView;
    private Animation shakeAnimation;

    Dialog securityDialog;

    int retryCount = 0;

    String placeholder = "PASSWORD_PLACEHOLDER";

    /**
     * Created once with a reference to this activity and held final, so the same Runnable instance
     * is reused wherever it is handed out.
     */
    final Runnable resultRunnable = new NotConfirmedCountRunnable(this);

    // whether the activity was started with INTENT_EXTRA_IS_FIRST_SCANNED
    private boolean isFirstScanned;

    InputMode inputType;

    PasswordSetMode setMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("PasswordSetActivity123", "onCreate()");

        Intent intent = getIntent();
        // Marks the launching intent, which is also the intent passed to setResult on cancel, so
        // the caller can tell the result came from this screen.
        intent.putExtra("INTENT_EXTRA_RESULT_FROM_PASSWORD_SET", true);
        isFirstScanned = intent.getBooleanExtra("INTENT_EXTRA_IS_FIRST_SCANNED", false);

        // The first-scan layout has its own cancel button and no toolbar. Otherwise the toolbar is
        // installed as the support action bar, which the up-arrow setup further down depends on.
        if (isFirstScanned) {
            setContentView(R.layout.activity_lock_password_first_scanned);

            TextView cancelButton = (TextView) findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(new CancelPasswordClickListener(this));
        } else {
            setContentView(R.layout.activity_lock_password);

            Toolbar toolbar = (Toolbar) findViewById(R.id.lock_toolbar);
            // The toolbar is made transparent so the background set on the content root below
            // shows through it.
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            toolbar.setTitle(getResources().getString(R.string.app_name));
            setSupportActionBar(toolbar);
        }

        changeStyleView = (TextView) findViewById(R.id.change_password_set_style);
        changeStyleView.setOnClickListener(new PasswordTypeToggleListener(this));

        resetView = (TextView) findViewById(R.id.reset_first_set_view);
        resetView.setOnClickListener(new ResetPasswordClickListener(this));

        //setup prompt TextSwitcher and its animations
        promptSwitcher = (TextSwitcher) findViewById(R.id.lock_text_switcher);
        // These fade animations play only for setText. The first-entry prompts in updatePrompts
        // use setCurrentText, which swaps the text without animating.
        promptSwitcher.setOutAnimation(this, R.anim.fade_out_short);
        promptSwitcher.setInAnimation(this, R.anim.fade_in_short);
        promptSwitcher.setFactory(new PatternPromptViewFactory(this));

        //setup sub prompt Textswitcher and its animations
        subPromptSwitcher = (TextSwitcher) findViewById(R.id.lock_text_sub_switcher);
        subPromptSwitcher.setOutAnimation(this, R.anim.fade_out_short);
        subPromptSwitcher.setInAnimation(this, R.anim.fade_in_short);
        subPromptSwitcher.setFactory(new PinPromptViewFactory(this));

        gestureUnlockView = (GestureUnlockView) findViewById(R.id.gesture_unlock_view);
        gestureUnlockView.setFeedbackHidden(false);
        gestureUnlockView.setOnPatternListener(new GestureFinishListener(this));

        pinKeyboardView = (PINKeyboardView) findViewById(R.id.pin_unlock_view);
        pinKeyboardView.setKeyListener(new LockDotCountListener(this));

        pinIndicatorView = (PINIndicatorView) findViewById(R.id.pin_indicator_view);
        pinIndicatorView.setOnPinCompleteListener(new PasswordTextListener(this));

        // Applied to the content root for both layouts, after setContentView has attached the
        // chosen one.
        findViewById(android.R.id.content).setBackgroundResource(R.drawable.lockview_firstsee_bg);

        // Only the two start modes are picked here, based on the trick-password extra.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_TRICK_PASSWORD", false)) {
            setMode = PasswordSetMode.TRICK_SET;
        } else {
            setMode = PasswordSetMode.NORMAL_FIRST_SET;
        }

        // modify ActionBar
        if (!isFirstScanned) {
            // Only the non-first-scan branch installed a toolbar as the support action bar, so the
            // up arrow is enabled only in that case.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // updatePrompts touches every view found above and reads both setMode and inputType, so it
        // must stay after all of them.
        inputType = PasswordPrefs.getPasswordStyle();
        updatePrompts();

        Analytics.logEvent("Page_SettingPassword_Viewed");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.debug("PasswordSetActivity123", "onStart()");

        // Logged on every start while no password is stored, so returning to the screen logs the
        // event again.
        if (!PasswordPrefs.isPasswordSet()) {
            Analytics.logEvent("First_Password_Setting_Viewed");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("PasswordSetActivity123", "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that may still be showing, so its window does not outlive the
        // activity.
        if (securityDialog != null) {
            securityDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up cancels with the launching intent, which still carries the flag added in
                // onCreate.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back only records the cancel result; super still performs the normal back handling that
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, getIntent());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shakes the sub prompt to signal an error, showing the given text first if it differs. The
     * listener built with r receives the animation's start and end events.
     */
    final void showErrorText(String text, final Runnable r) {
        // The animation is created once; its listener is set on every call, so each shake runs
        // the Runnable of its own call.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.left_right_shake);
        }

        // used for animation start/end
        shakeAnimation.setAnimationListener(
                new AnimationEndListener(this, r));

        // If the sub prompt already shows this text, only the shake runs. Otherwise setText fades
        // the new text in, and the shake runs on the switcher at the same time.
        TextView current = (TextView) subPromptSwitcher.getCurrentView();
        if (current.getText().equals(text)) {
            subPromptSwitcher.startAnimation(shakeAnimation);
        } else {
            subPromptSwitcher.setText(text);
            subPromptSwitcher.startAnimation(shakeAnimation);
        }
    }

    final void updatePrompts() {
        // In TRICK_SET the pattern view is forced regardless of the stored style, so a trick
        // password is always entered as a gesture.
        InputMode usedType = PasswordSetMode.TRICK_SET == setMode ? InputMode.PATTERN
                : inputType;
        switch (usedType) {
            case PATTERN:
                gestureUnlockView.setVisibility(View.VISIBLE);
                pinKeyboardView.setVisibility(View.INVISIBLE);
                pinIndicatorView.setVisibility(View.INVISIBLE);

                switch (setMode) {
                    case NORMAL_FIRST_SET:
                        // The wording depends on whether a password is already stored: reset
                        // prompts when one exists, set prompts on first use. The PIN branch below
                        // follows the same rule.
                        if (PasswordPrefs.isPasswordSet()) {
                            promptSwitcher.setCurrentText(getString(R.string.reset_gesture_prompt));
                        } else {
                            promptSwitcher.setCurrentText(getString(R.string.set_gesture_prompt));
                        }
                        subPromptSwitcher.setCurrentText(getString(R.string.set_gesture_sub_prompt));

                        // On the first entry the reset link is hidden, and the style toggle offers
                        // a switch to the opposite input style, whose name it shows.
                        resetView.setVisibility(View.INVISIBLE);
                        changeStyleView.setVisibility(View.VISIBLE);
                        changeStyleView.setText(getResources().getString(R.string.lock_activity_change_to_pin));
                        break;
                    case TRICK_SET:
                        resetView.setVisibility(View.INVISIBLE);
                        changeStyleView.setVisibility(View.INVISIBLE);
                        promptSwitcher.setCurrentText(getString(R.string.set_trick_gesture_prompt));
                        subPromptSwitcher.setCurrentText(getString(R.string.set_gesture_sub_prompt));
                        break;
                    // The confirmation step animates the prompt change through setText and clears
                    // the sub prompt. It also trades the style toggle for the reset link, so the
                    // style cannot change between the two entries.
                    case NORMAL_SECOND_SET:
                        promptSwitcher.setText(getString(R.string.confirm_prompt_gesture));
                        subPromptSwitcher.setText("");

                        resetView.setVisibility(View.VISIBLE);
                        changeStyleView.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case PIN:
                pinKeyboardView.setVisibility(View.VISIBLE);
                pinIndicatorView.setVisibility(View.VISIBLE);
                gestureUnlockView.setVisibility(View.INVISIBLE);

                switch (setMode) {
                    case NORMAL_FIRST_SET:
                        if (PasswordPrefs.isPasswordSet()) {
                            promptSwitcher.setCurrentText(getString(R.string.reset_password_prompt));
                        } else {
                            promptSwitcher.setCurrentText(getString(R.string.set_password_prompt));
                        }
                        subPromptSwitcher.setCurrentText(getString(R.string.set_password_sub_prompt));

                        resetView.setVisibility(View.INVISIBLE);
                        changeStyleView.setVisibility(View.VISIBLE);
                        changeStyleView.setText(getResources().getString(R.string.lock_activity_change_to_pattern));
                        break;
                    case TRICK_SET:
                        resetView.setVisibility(View.INVISIBLE);
                        changeStyleView.setVisibility(View.INVISIBLE);
                        break;
                    case NORMAL_SECOND_SET:
                        promptSwitcher.setText(getString(R.string.confirm_prompt_password));
                        subPromptSwitcher.setText("");

                        resetView.setVisibility(View.VISIBLE);
                        changeStyleView.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
        }
    }

    final void showSecurityQuestionDialog() {
        // A new dialog is built only when none exists or the previous one is no longer showing.
        // Repeated calls while it is up therefore neither stack dialogs nor log the view event
        // again.
        if (securityDialog == null || !securityDialog.isShowing()) {
            // The OK and cancel buttons each run a Runnable constructed with this activity.
            securityDialog = AlertDialogs.createAlert(this, AlertType.ORDINARY, null,
                    getString(R.string.prompt_set_security_question), getString(R.string.alert_ok), new SecurityQuestionRunnable(this),
                    getString(R.string.alert_cancel), new FinishPasswordSetRunnable(this),
                    null, null);

            securityDialog.show();

            Analytics.logEvent("Alert_SecurityQuestion_Viewed");
        }
    }

}
