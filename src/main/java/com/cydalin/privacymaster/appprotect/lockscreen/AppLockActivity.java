/*
 * Gives the lock screen base class everything tied to the protected app: its name, its icons, a
 * blurred icon backdrop, its dominant color and analytics events. Each of these reads the name or
 * package extra from the current intent. A launch carrying EXTRA_SHOULD_POP_LOCK_SETTING_ALERT
 * opens a dialog about unlocking too often, with a button that leads to the lock setting. After a
 * successful exit the task moves back, AppGuard allows the package and AppLockManager records it
 * as current. In lock mode 1 a success alert is shown once.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.UnlockSuccessAlertActivity;
import com.cydalin.privacymaster.appprotect.monitor.AppGuard;
import com.cydalin.privacymaster.appprotect.monitor.AppLockManager;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.AlertType;
import com.cydalin.privacymaster.utils.BitmapUtils;
import com.cydalin.privacymaster.utils.LockBaseActivity;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

/**
 * Activity of app lock screen.
 */
public class AppLockActivity extends LockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so the alert appears only when the launcher asks for it.
        if (getIntent().getBooleanExtra("EXTRA_SHOULD_POP_LOCK_SETTING_ALERT", false)) {
            releaseLockData();
        }
        Logger.debug("LockActivity123", "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes the same check as onCreate, but for an instance that is reused and receives a new
        // intent, as happens when AppCoverActivity starts it with SINGLE_TOP.
        if (intent.getBooleanExtra("EXTRA_SHOULD_POP_LOCK_SETTING_ALERT", false)) {
            releaseLockData();
        }
        Logger.debug("LockActivity123", "onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, so a screen that returns from the background counts as viewed
        // again. The protected package is sent as the event parameter.
        Analytics.logEvent("UnlockPage_Otherapp_Viewed", "lockedPackageName",
                getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));
        PMApplication.getInstance().onLockScreenStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("LockActivity123", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void exitWithResult(int resultCode, boolean shouldRelock) {
        // The base class handles the result first. The calls below then release the package and
        // record it as the current one.
        super.exitWithResult(resultCode, shouldRelock);
        moveTaskToBack(true);
        AppGuard.getInstance().allowUnlock(getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));
        AppLockManager.getInstance().setCurrentPackage(getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));
        // The alert shows only in lock mode 1 and only while the preference still holds its
        // default of true. Writing false afterwards means later unlocks in this mode skip it.
        if (AppLockManager.getInstance().getLockMode() == 1
            && Preferences.getInstance().getBoolean("PREF_KEY_SCREEN_OFF_MODE_UNLOCKED_SUCCESS_ALERT", true)) {
            startActivity(new Intent(this, UnlockSuccessAlertActivity.class)
                    .putExtra("KEY_PROTECTED_APP_NAME", getIntent().getStringExtra("KEY_PROTECTED_APP_NAME"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Preferences.getInstance().putBoolean("PREF_KEY_SCREEN_OFF_MODE_UNLOCKED_SUCCESS_ALERT", false);
            // The activity finishes only when the alert was started; otherwise it stays alive
            // behind the task that was moved back.
            finish();
        }
    }

    @Override
    protected Drawable getCoverDrawable() {
        String packageName = getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME");
        int dominantColor = PackageListManager.getInstance().getDominantColor(packageName);
        // Fills the cover with a plain color that PackageListManager picks for the package.
        return new ColorDrawable(dominantColor);
    }

    @Override
    protected Drawable getWallpaperDrawable() {

        String packageName = getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME");
        Drawable icon = null;
        try {
            // If the package is not installed, this returns null and no backdrop is drawn. The two
            // icon getters below catch the same exception but let the null icon fall through
            // instead.
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The app's own icon, blurred, becomes the wallpaper drawable.
        return new BitmapDrawable(BitmapUtils.createBlurredBitmap(icon));
    }

    @Override
    protected String getAppName() {
        return getIntent().getStringExtra("KEY_PROTECTED_APP_NAME");
    }

    @Override
    protected Drawable getAppIconDrawable() {
        String packageName = getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME");
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    @Override
    protected Drawable getPanelIconDrawable() {
        String packageName = getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME");
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    @Override
    protected boolean isTrickPasswordAllowed() {
        // The lock screen for other apps never accepts a trick password.
        return false;
    }

    @Override
    protected int getGestureLineColor() {
        // An alpha of 179 out of 255 makes the gesture line white at about 70 percent opacity.
        return Color.argb(179, 255, 255, 255);
    }

    @Override
    protected void onUnlockResult(boolean result) {
        // PIN and pattern results log the same two event names and differ only in the type
        // parameter. PIN sends "PIN", and pattern sends "invisible" or "visible" depending on
        // whether gesture hiding is on. Any other password style logs nothing.
        switch (PasswordPrefs.getPasswordStyle()) {
            case PIN:
                Analytics.logEvent(result ? "UnlockPage_Otherapp_Pattern_InputRight" : "UnlockPage_Otherapp_Pattern_InputWrong",
                    "type", "PIN");
                break;

            case PATTERN:
                Analytics.logEvent(result ? "UnlockPage_Otherapp_Pattern_InputRight" : "UnlockPage_Otherapp_Pattern_InputWrong",
                    "type", PasswordPrefs.getEnableGestureHiding() ? "invisible" : "visible");
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable getAdsTask() {
        return new EmptyAppLockRunnable(this);
    }

    /**
     * Shows an alert that unlocking happens too frequently, offering to open the lock setting.
     */
    private void releaseLockData() {
        // Only the set button gets a listener, AdvancedProtectionLauncher. The cancel button is
        // passed null.
        showDialog(
            AlertDialogs.createAlert(
                this,
                AlertType.ORDINARY,
                null,
                getString(R.string.unlock_too_frequent),
                getString(R.string.alert_set),
                new AdvancedProtectionLauncher(this),
                getString(R.string.alert_cancel),
                null,
                null,
                null));
    }
}
