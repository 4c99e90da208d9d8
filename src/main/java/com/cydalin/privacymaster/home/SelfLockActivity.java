/*
 * The lock screen guarding the app itself, built on LockBaseActivity. Its overrides supply the
 * wallpaper, a transparent cover, the launcher icon, the app name, white gesture lines and
 * analytics events. exitWithResult sets RESULT_OK and may restart MainActivity when the gesture's
 * trick mode differs from the stored one. It then finishes and marks the session unlocked.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.LockBaseActivity;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.utils.Logger;

public class SelfLockActivity extends LockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("HSLog.SelfLockActivity", "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logEvent("UnlockPage_Myapp_Viewed");
    }

    @Override
    protected void onStop() {
        Logger.debug("HSLog.SelfLockActivity", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Drawable getWallpaperDrawable() {
        return getResources().getDrawable(R.drawable.lockview_firstsee_bg);
    }

    @Override
    protected Drawable getCoverDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected Drawable getAppIconDrawable() {
        return getResources().getDrawable(R.mipmap.ic_launcher);
    }

    @Override
    protected String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    protected Drawable getPanelIconDrawable() {
        return getResources().getDrawable(R.mipmap.ic_launcher);
    }

    @Override
    protected void exitWithResult(int unlockResult, boolean isTrickModeGesture) {
        super.exitWithResult(unlockResult, isTrickModeGesture);

        // RESULT_OK is set whatever unlockResult is, and the original intent is returned with it.
        setResult(RESULT_OK, getIntent());
        // MainActivity restarts only when the result is 1 and the trick mode has changed. Example:
        // the stored mode is false and a trick gesture gives true, so MainActivity restarts and
        // the mode becomes true. CLEAR_TOP with SINGLE_TOP clears the activities above an existing
        // MainActivity and reuses that instance.
        if (unlockResult == 1 && isTrickModeGesture != PMApplication.getInstance().isTrickPatternMode()) {
            Logger.log("HSLog.SelfLockActivity", "onUnlockSucceed(boolean isTrickModeGesture), isTrickModeGesture != PMApplication.getInstance().isTrickPatternMode()");
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            PMApplication.getInstance().setTrickPatternMode(isTrickModeGesture);
        }
        finish();

        // The session is marked unlocked after finish, which only schedules the close.
        PMApplication.getInstance().setUnlockedSession(SessionManager.getSessionId());
    }

    @Override
    protected boolean isTrickPasswordAllowed() {
        return true;
    }

    @Override
    protected int getGestureLineColor() {
        // Opaque white: the alpha and all three colour channels are 255.
        return Color.argb(255, 255, 255, 255);
    }

    @Override
    protected Runnable getAdsTask() {
        return new RestartSelfLockRunnable(this);
    }

    @Override
    protected void onUnlockResult(boolean isTrickModeGesture) {
        // Logs a right or wrong input depending on isTrickModeGesture. PIN and pattern share the
        // same event names; the type is "PIN" for PIN, and "visible" or "invisible" for pattern
        // depending on gesture hiding. Other styles log nothing.
        switch (PasswordPrefs.getPasswordStyle()) {
            case PIN: {
                Analytics.logEvent(isTrickModeGesture ?"UnlockPage_Myapp_Pattern_InputRight" : "UnlockPage_Myapp_Pattern_InputWrong", "type", "PIN");
                break;
            }
            case PATTERN: {
                Analytics.logEvent(isTrickModeGesture ?"UnlockPage_Myapp_Pattern_InputRight" : "UnlockPage_Myapp_Pattern_InputWrong", "type", PasswordPrefs.getEnableGestureHiding() ? "invisible" : "visible");
                break;
            }
            default:
                break;
        }
    }
}
