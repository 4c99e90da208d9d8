/*
 * Decides when to ask for the platform's usage-access permission, shows the recommend or enforced
 * alert, and tracks grants and revocations. initialize must run first, because getInstance returns
 * null until then. openUsageAccessSettings starts a two-second poll in UsageAccessHandler, which
 * runs the caller's callback once access appears and gives up after a minute. Session
 * notifications drive the bookkeeping: a start records a grant or a loss, and an end re-arms the
 * once-per-session recommend alert. Outcomes are kept in Preferences, and each outcome event is
 * logged at most once under a stored flag.
 */
package com.cydalin.privacymaster.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Handler;
import android.os.Message;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.appprotect.monitor.AppGuard;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

import java.util.List;

public class UsageAccessManager implements com.tormerio.commons.notification.NotificationObserver {
    /**
     * Number of times the recommend alert has been shown. It is compared with a configured limit
     * and reset to 0 when a recorded grant is later lost.
     */
    private static final String PREF_REQUIRE_USAGE_STATUS_ALERT_COUNT = "com.cydalin.privacymaster.PREF_REQUIRE_USAGE_STATUS_ALERT_COUNT";
    /**
     * Set once any grant is recorded; a later cancel is logged only if this is true.
     */
    private static final String PREF_USAGE_ACCESS_PERMISSION_HAD_GRANTED = "com.cydalin.privacymaster.PREF_USAGE_ACCESS_PERMISSION_HAD_GRANTED";
    /**
     * True between a recorded grant and the next recorded cancel. The cancel clears it and resets
     * the alert count.
     */
    private static final String PREF_REQUIRE_USAGE_ACCESS_PERMISSION_MARK = "com.cydalin.privacymaster.PREF_REQUIRE_USAGE_ACCESS_PERMISSION_MARK";
    /**
     * Defaults to true and becomes false after the first granted event is logged.
     */
    private static final String PREF_FOR_FLURRY_GET_USAGE_ACCESS_PERMISSION = "com.cydalin.privacymaster.PREF_FOR_FLURRY_GET_USAGE_ACCESS_PERMISSION";
    /**
     * Defaults to true and becomes false after the first cancel event is logged.
     */
    private static final String PREF_FOR_FLURRY_CANCEL_USAGE_ACCESS_PERMISSION = "com.cydalin.privacymaster.PREF_FOR_FLURRY_CANCEL_USAGE_ACCESS_PERMISSION";

    private static final String FLURRY_EVENT_ALERT_RECOMMEND_AUTHORIZE_VIEWED = "Alert_RecommendAuthorize_Viewed";
    private static final String FLURRY_EVENT_ALERT_MUST_AUTHORIZE_VIEWED = "Alert_MustAuthorize_Viewed";
    private static final String FLURRY_EVENT_USER_MUST_AUTHORIZE_AUTHORIZED = "User_MustAuthorize_Authorized";
    private static final String FLURRY_EVENT_USER_RECOMMEND_AUTHORIZE_AUTHORIZED = "User_RecommendAuthorize_Authorized";
    private static final String FLURRY_EVENT_USER_MUST_AUTHORIZE_CANCELED = "User_WithMustAuthorize_Canceled";
    private static final String FLURRY_EVENT_USER_RECOMMEND_AUTHORIZE_CANCELED = "User_WithRecommendAuthorize_Canceled";

    private static UsageAccessManager instance;
    private Handler handler;
    /**
     * Limits the recommend alert to once per session; it is cleared on session end.
     */
    private boolean alertShown;
    /**
     * Package-private so UsageAccessHandler can start activities with it.
     */
    Context context;

    private UsageAccessManager(Context context) {
        // The no-argument Handler binds to the looper of the thread calling initialize, so that
        // thread must have one.
        handler = new UsageAccessHandler(this);
        this.context = context;
        com.tormerio.commons.notification.NotificationCenter.addObserver("hs.app.session.SESSION_END", this);
        com.tormerio.commons.notification.NotificationCenter.addObserver("hs.app.session.SESSION_START", this);

    }

    /**
     * Each call replaces any existing instance.
     */
    public static void initialize(Context context) {
        instance = new UsageAccessManager(context);
    }

    public static UsageAccessManager getInstance() {
        return instance;
    }

    /**
     * Shows the alert only if it has not been shown this session, the first static check returns
     * false, the settings screen exists, access is missing, and the stored count is below the
     * configured limit (default 0). For example, a limit of 3 allows counts 0, 1 and 2.
     */
    public void showRecommendAuthorizeAlert(PasswordGuardActivity activity, Runnable cancelCallback, Runnable grantedCallback) {
        if (!alertShown) {
            if (!com.tormerio.app.e.c.a() && isUsageAccessSettingsAvailable() && !hasUsageAccessGranted()) {
                int showAlertCount = Preferences.getInstance().getInt(PREF_REQUIRE_USAGE_STATUS_ALERT_COUNT, 0);
                if (showAlertCount < ConfigManager.getInteger(0, new String[]{"Application", "UsageStatusPermissionAlertCount"})) {
                    // The authorize listener opens settings and polls with grantedCallback.
                    // cancelCallback runs after that confirm click, not on cancel.
                    activity.showDialog(AlertDialogs.createAlert(activity, AlertType.REQUIRED_USAGE_ACCESS_PERMISSION, null, null, null,
                            new RecommendAuthorizeClickListener(this, grantedCallback, cancelCallback), null, null, null,
                            new RecommendCancelClickListener(this)));
                    alertShown = true;
                    Preferences.getInstance().putInt(PREF_REQUIRE_USAGE_STATUS_ALERT_COUNT, showAlertCount + 1);
                    Analytics.logEvent(FLURRY_EVENT_ALERT_RECOMMEND_AUTHORIZE_VIEWED);
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Returns the enforcement result so callers can tell whether the alert was shown.
     */
    public boolean showMustAuthorizeAlert(PasswordGuardActivity activity, Runnable cancelCallback, Runnable grantedCallback) {
        boolean enforced = isUsageAccessEnforced();
        if (enforced) {
            activity.showDialog(AlertDialogs.createAlert(activity, AlertType.ENFORCE_USAGE_ACCESS_PERMISSION, null, null, null, new MustAuthorizeClickListener(this, grantedCallback, cancelCallback), null, null, null, new MustCancelClickListener(this)));
            Analytics.logEvent(FLURRY_EVENT_ALERT_MUST_AUTHORIZE_VIEWED);
        }
        return enforced;
    }

    /**
     * Returns false below API 21, when access is granted, or when the settings screen is missing.
     * Otherwise a true config flag for the running level (21, 22, or 23 and above) enforces
     * directly; without such a flag, the result comes from isEnforcedModel.
     */
    public boolean isUsageAccessEnforced() {
        boolean b = true;
        if (VERSION.SDK_INT < 21 || hasUsageAccessGranted() || !isUsageAccessSettingsAvailable()) {
            return false;
        }
        if (hasUsageAccessGranted() || (!ConfigManager.getBoolean(false, new String[]{"Application", "EnableAndroid23WithEnforceUsageAccess"}) || VERSION.SDK_INT <= 22)
                && (!ConfigManager.getBoolean(false, new String[]{"Application", "EnableAndroid22WithEnforceUsageAccess"}) || VERSION.SDK_INT != 22)
                && (!ConfigManager.getBoolean(false, new String[]{"Application", "EnableAndroid21WithEnforceUsageAccess"}) || VERSION.SDK_INT != 21)) {
            b = isEnforcedModel();
        }
        return b;
    }

    @TargetApi(21)
    public boolean hasUsageAccessGranted() {
        boolean z = false;
        if (VERSION.SDK_INT < 21) {
            return false;
        }
        // Starts as errored, so any mode other than allowed, including default, counts as not
        // granted.
        int usageStatus = AppOpsManager.MODE_ERRORED;
        try {
            // A missing own package is caught below and reported as not granted.
            ApplicationInfo applicationInfo = BaseApplication.getContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            usageStatus = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                    .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

            if (usageStatus == AppOpsManager.MODE_ALLOWED) {
                z = true;
            }
            return z;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @TargetApi(21)
    public void openUsageAccessSettings(Runnable runnable) {
        AppGuard.getInstance().queueTransition(null, "com.android.settings");
        startUsageAccessSettings();
        // With a callback, any earlier poll and timeout are cleared so only one poll runs. The
        // poll starts after two seconds and message 101 stops it at sixty seconds, so a grant
        // after that minute never runs the callback.
        if (runnable != null) {
            handler.removeMessages(100);
            handler.removeMessages(101);
            Message message = Message.obtain();
            message.what = 100;
            message.obj = runnable;
            handler.sendMessageDelayed(message, 2000L);
            handler.sendEmptyMessageDelayed(101, 60000L);
        }
        UsageAccessTipOverlay.show(context);
        PMApplication.getInstance().onUsageAccessSettingsOpened();
    }

    @TargetApi(21)
    public void waitForUsageAccessGranted() {
        startUsageAccessSettings();
        // Polls immediately with message 102 and stops after a minute via 103. The loop acts only
        // when access is found missing.
        handler.sendEmptyMessage(102);
        handler.sendEmptyMessageDelayed(103, 60000L);
    }

    @TargetApi(21)
    public boolean isUsageAccessSettingsAvailable() {
        // Available only when at least one activity resolves the usage-access settings action.
        if (VERSION.SDK_INT < 21) {
            return false;
        }
        return context.getPackageManager()
                .queryIntentActivities(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 65536).size() != 0;

    }

    @TargetApi(21)
    private void startUsageAccessSettings() {
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        intent.addFlags(268435456);
        // A SecurityException or a missing activity is printed and swallowed, so callers continue
        // as if settings had opened.
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    //确保只有配置中指定的机型会被强行监测usage status
    private boolean isEnforcedModel() {
        // Returns true at the first configured entry that is a prefix of the string from
        // com.a.a.a.a_2.a(); for example, entry "AB" matches "AB12". An empty config list gives
        // false.
        String model = com.a.a.a.a_2.a();
        for (String enforcedModel : (List<String>) (List) ConfigManager.getList("Application", "EnforceUsageAccessModels")) {
            if (model.startsWith(enforcedModel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(String s, com.tormerio.commons.utils.DataBundle event) {
        // Each session start reconciles the stored state with the current grant, so a revocation
        // made outside the app is recorded at that point.
        if ("hs.app.session.SESSION_START".equals(s)) {
            if (hasUsageAccessGranted()) {
                recordUsageAccessGranted();
            } else {
                recordUsageAccessCanceled();
            }
        } else if ("hs.app.session.SESSION_END".equals(s)) {
            // Lets the recommend alert show again in the next session.
            alertShown = false;
        }
    }

    final void recordUsageAccessGranted() {
        Preferences.getInstance().putBoolean(PREF_USAGE_ACCESS_PERMISSION_HAD_GRANTED, true);
        Preferences.getInstance().putBoolean(PREF_REQUIRE_USAGE_ACCESS_PERMISSION_MARK, true);
        // Which event is logged depends on whether enforcement applies at the moment of logging.
        if (Preferences.getInstance().getBoolean(PREF_FOR_FLURRY_GET_USAGE_ACCESS_PERMISSION, true)) {
            Analytics.logEvent(isUsageAccessEnforced() ? FLURRY_EVENT_USER_MUST_AUTHORIZE_AUTHORIZED : FLURRY_EVENT_USER_RECOMMEND_AUTHORIZE_AUTHORIZED);
            Preferences.getInstance().putBoolean(PREF_FOR_FLURRY_GET_USAGE_ACCESS_PERMISSION, false);
        }
    }

    final void recordUsageAccessCanceled() {
        // A recorded grant being lost resets the alert count to 0, so the recommend alert can be
        // shown again up to the limit.
        if (Preferences.getInstance().getBoolean(PREF_REQUIRE_USAGE_ACCESS_PERMISSION_MARK, false)) {
            Preferences.getInstance().putInt(PREF_REQUIRE_USAGE_STATUS_ALERT_COUNT, 0);
            Preferences.getInstance().putBoolean(PREF_REQUIRE_USAGE_ACCESS_PERMISSION_MARK, false);
        }
        // The cancel event is logged only once, and only if some grant was recorded earlier.
        if (Preferences.getInstance().getBoolean(PREF_USAGE_ACCESS_PERMISSION_HAD_GRANTED, false) && Preferences.getInstance().getBoolean(PREF_FOR_FLURRY_CANCEL_USAGE_ACCESS_PERMISSION, true)) {
            Analytics.logEvent(isUsageAccessEnforced() ? FLURRY_EVENT_USER_MUST_AUTHORIZE_CANCELED : FLURRY_EVENT_USER_RECOMMEND_AUTHORIZE_CANCELED);
            Preferences.getInstance().putBoolean(PREF_FOR_FLURRY_CANCEL_USAGE_ACCESS_PERMISSION, false);
        }
    }
}
