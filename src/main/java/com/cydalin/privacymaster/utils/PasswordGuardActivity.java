/*
 * Base activity that sends protected screens through the password set-up flow and reports
 * back-press state to SessionManager. requireUnlock and requirePasswordSet store up to four
 * callbacks in fields, then startPasswordSet opens PasswordSetActivity. onActivityResult reads the
 * returned intent and runs onSuccess or onFailure. When retry was asked for, it instead shows a
 * dialog backed by ResumePasswordSetRunnable and PasswordSetConfirmRunnable. onResume then runs
 * whichever of onUnlocked or onResume is still pending and clears both. Only one dialog is held at
 * a time, and onDestroy closes it.
 */
package com.cydalin.privacymaster.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.home.PasswordSetActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.SessionManager;

public class PasswordGuardActivity extends AppCompatActivity implements com.tormerio.app.b.a.b_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This locks every subclass to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // SessionManager is told of each lifecycle step in pairs: created and destroyed, started
        // and stopped.
        SessionManager.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The held dialog is dismissed here so that it is not left attached after the activity is
        // gone.
        dismissDialog();
        SessionManager.onActivityDestroyed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is reset on each start so that a back press from an earlier visit is not
        // reported at the next onStop.
        backPressed = false;
        SessionManager.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // backPressed tells SessionManager whether this stop followed a completed back press.
        SessionManager.onActivityStopped(this, backPressed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so this sees the state it left. After a
        // cancelled set-up with retry, for example, the dialog is already showing. If
        // isPasswordRequired is still false, the stored onResume runs here and both fields are
        // cleared.
        if (onUnlocked != null && PasswordPrefs.isPasswordRequired()) {
            onUnlocked.run();
            onUnlocked = null;
            onResume = null;
        } else if (onResume != null) {
            onResume.run();
            onUnlocked = null;
            onResume = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first key-down clears the flag, and only the key-up or onBackPressed sets it.
        // Holding the key, which produces repeat events, therefore changes nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            // The fragment manager can throw IllegalStateException here once state has been saved.
            // The exception is printed and the back press is still recorded.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        backPressed = true;
    }

    public boolean showDialog(Dialog dialog) {
        boolean shown;
        // Nothing is shown on a finishing activity, and false tells the caller so.
        if (isFinishing()) {
            shown = false;
        } else {
            // Any earlier dialog is dismissed first, so at most one is held and onDestroy can
            // close it.
            dismissDialog();
            this.dialog = dialog;
            this.dialog.show();
            shown = true;
        }
        return shown;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Holds the dialog last shown through showDialog or a, or null once it has been dismissed.
     */
    private Dialog dialog;
    /**
     * True only after a full back press since the last onStart.
     */
    private boolean backPressed;
    /**
     * These callbacks are package-visible so that PasswordSetConfirmRunnable can run and clear
     * them.
     */
    Runnable onSuccess;
    Runnable onFailure;
    /**
     * onUnlocked and onResume are consumed by this activity's onResume; onSuccess and onFailure
     * are consumed by onActivityResult.
     */
    Runnable onUnlocked;
    Runnable onResume;

    /**
     * 要求解锁，用于启动要求加锁保护的 Activity
     *
     * @param onSuccess    设置成功或输入正确密码，回调接口
     * @param onUnlocked   已经解锁过，回调接口
     * @param onFailure    放弃设置新密码或输入错误密码，回调接口
     * @param onResume     设置失败时，最终回调接口
     */
    public void requireUnlock(Runnable onSuccess, Runnable onUnlocked, Runnable onFailure, Runnable onResume) {
        requireUnlock(onSuccess, onUnlocked, onFailure, onResume, false);
    }

    /**
     * 要求解锁，用于启动要求加锁保护的 Activity
     *
     * @param onSuccess    设置成功或输入正确密码，回调接口
     * @param onUnlocked   已经解锁过，回调接口
     * @param onFailure    放弃设置新密码或输入错误密码，回调接口
     * @param onResume     设置失败时，最终回调接口
     * @param startNewTask 是否直接启动并转发结果（参见 <code>Intent.FLAG_ACTIVITY_FORWARD_RESULT</code>）
     */
    public void requireUnlock(Runnable onSuccess,
                              Runnable onUnlocked,
                              Runnable onFailure,
                              Runnable onResume,
                              boolean startNewTask) {
        requireUnlock(onSuccess, onUnlocked, onFailure, onResume, startNewTask, null);
    }

    /**
     * 要求解锁，用于启动要求加锁保护的 Activity
     *
     * @param onSuccess    设置成功或输入正确密码，回调接口
     * @param onUnlocked   已经解锁过，回调接口
     * @param onFailure    放弃设置新密码或输入错误密码，回调接口
     * @param onResume     设置失败时，最终回调接口
     * @param startNewTask 是否直接启动并转发结果（参见 <code>Intent.FLAG_ACTIVITY_FORWARD_RESULT</code>）
     */
    public void requireUnlock(Runnable onSuccess,
                              Runnable onUnlocked,
                              Runnable onFailure,
                              Runnable onResume,
                              boolean startNewTask,
                              Bundle args) {
        // When isPasswordRequired is true, onSuccess and then onUnlocked run at once, and nothing
        // is stored or launched. Otherwise the callbacks are stored and PasswordSetActivity starts
        // with retry on, so backing out of it brings up the retry dialog.
        if (PasswordPrefs.isPasswordRequired()) {
            if (onSuccess != null) {
                onSuccess.run();
            }
            if (onUnlocked != null) {
                onUnlocked.run();
            }
        } else {
            this.onSuccess = onSuccess;
            this.onUnlocked = onUnlocked;
            this.onFailure = onFailure;
            this.onResume = onResume;

            // Whether the set-up screen works on the trick password follows the application's
            // current trick-pattern mode.
            boolean isTrickPassword = PMApplication.getInstance().isTrickPatternMode();
            // onActivityResult never compares this request code; it recognises the result by the
            // INTENT_EXTRA_RESULT_FROM_PASSWORD_SET extra.
            startPasswordSet(isTrickPassword, true, startNewTask, args, 4444);
        }
    }

    /**
     * 要求密码设置，用于提前设置真实密码或迷惑密码
     *
     * @param onSuccess    设置成功或输入正确密码，回调接口
     * @param onFailure    放弃设置新密码或输入错误密码，回调接口
     * @param isTrick      迷惑密码
     * @param startNewTask 是否直接启动并转发结果（参见 <code>Intent.FLAG_ACTIVITY_FORWARD_RESULT</code>）
     */
    public void requirePasswordSet(Runnable onSuccess, Runnable onFailure, boolean isTrick, boolean startNewTask) {
        this.onSuccess = onSuccess;
        // onUnlocked and onResume are cleared so that a later onResume cannot run callbacks left
        // over from an earlier requireUnlock.
        this.onUnlocked = null;
        this.onFailure = onFailure;
        this.onResume = null;

        // Retry is off, so cancelling runs onFailure directly and shows no dialog.
        launchPasswordSet(isTrick, false, startNewTask);
    }

    private void launchPasswordSet(boolean isTrickPassword, boolean retryIfNotSet, boolean startNewTask) {
        startPasswordSet(isTrickPassword, retryIfNotSet, startNewTask, null, 4444);
    }

    void startPasswordSet(boolean isTrickPassword, boolean retryIfNotSet, boolean startNewTask,
                                  Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, PasswordSetActivity.class);
        // When a bundle is passed in it is written into, so the two flags overwrite any keys of
        // the same name it already holds.
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putBoolean("INTENT_EXTRA_IS_TRICK_PASSWORD", isTrickPassword);
        bundle.putBoolean("INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD", retryIfNotSet);
        intent.putExtras(bundle);
        // With FLAG_ACTIVITY_FORWARD_RESULT and a plain startActivity, the result goes to the
        // activity that started this one for a result. It does not reach this activity's
        // onActivityResult.
        if (startNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This event is logged for every result, including ones unrelated to password set-up.
        Analytics.logEvent("NotRequestCodeset_password");


        // Any result without this extra is ignored.
        if (data != null && data.getBooleanExtra("INTENT_EXTRA_RESULT_FROM_PASSWORD_SET", false)) {

            Analytics.logEvent("RequestCodeset_password");

            if (RESULT_OK == resultCode) {

                // onSuccess stays set here. onUnlocked is also kept, so the onResume that follows
                // runs it if a password is then required.
                if (onSuccess != null) {
                    onSuccess.run();
                }

                this.onFailure = null;
                this.onResume = null;

            } else {
                Analytics.logEvent("Alert_BackFromUnlock_Viewed");
                // The retry flag is read from the returned data, not from the value used at
                // launch.
                boolean isRetry = data.getBooleanExtra("INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD", false);
                // onResume is not cleared on this path, so the next onResume runs it, because
                // onUnlocked is now null.
                if (!isRetry) {
                    if (onFailure != null) {
                        onFailure.run();
                    }
                    this.onFailure = null;
                    this.onSuccess = null;
                    this.onUnlocked = null;
                } else {
                    // One button relaunches set-up with the same extras and request code. The
                    // other runs onFailure and onResume and clears all four callbacks.
                    Dialog dialog = AlertDialogs.createAlert(
                            this,
                            AlertType.ORDINARY,
                            null,
                            this.getString(R.string.no_password_alert),
                            this.getString(R.string.no_password_alert_ok),
                            new ResumePasswordSetRunnable(this, data, isRetry, requestCode),
                            this.getString(R.string.no_password_alert_cancel),
                            new PasswordSetConfirmRunnable(this));
                    showDialog(dialog);
                }
            }
        }
    }

    @Override
    public boolean a(AlertDialog dialog) {
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
        return true;
    }
}
