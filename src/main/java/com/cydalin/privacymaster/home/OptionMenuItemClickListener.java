/*
 * Dispatches clicks in the main settings popup. The tapped row's title is read from
 * activity.popupItems and compared with localized strings to pick one action. The actions are
 * changing or setting the password, the security question, power saving, intruder selfies, the
 * trick password and Wi-Fi security settings. Each branch starts a screen or a password flow, and
 * the popup is dismissed afterwards in every case.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.cydalin.privacymaster.wifisecurity.WifiSecuritySettingActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.util.HashMap;

class OptionMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    final ListPopupWindow menu;

    OptionMenuItemClickListener(MainActivity activity, ListPopupWindow menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Logger.debug("HSLog.MainActivity", "Option menu item " + index + " clicked");
        // Rows are matched by their shown title, not their position, so the order of popupItems
        // can change freely. A non-String value under "title" would throw ClassCastException.
        String title = (String) ((HashMap) activity.popupItems.get(index)).get("title");
        if (TextUtils.equals(title, activity.getString(R.string.action_change_password))) {
            // ResetPasswordToastRunnable is the callback; this main-password path passes false as
            // the third argument, while the trick-password screens pass true.
            activity.requirePasswordSet(new ResetPasswordToastRunnable(this), null, false, false);
            Analytics.logEvent("Btn_ChangePassword_Main_Clicked");
        } else if (TextUtils.equals(title, activity.getString(R.string.action_set_password))) {
            activity.requirePasswordSet(new SetPasswordToastRunnable(this), null, false, false);
        } else if (TextUtils.equals(title, activity.getString(R.string.action_set_security_question))) {
            Intent intent = new Intent();
            intent.setClass(activity, SecurityQuestionActivity.class);
            intent.putExtra("INTENT_KEY_IS_SETTING_QUESTION", true);
            activity.startActivity(intent);
            Analytics.logEvent("Btn_SetSecurityQuestion_Main_Clicked");
        } else if (TextUtils.equals(title, activity.getString(R.string.power_saving_mode))) {
            // Once usage-access settings finish, RestartMainFromPowerSavingRunnable brings
            // MainActivity back to the top.
            UsageAccessManager.getInstance().openUsageAccessSettings(new RestartMainFromPowerSavingRunnable(this));
        } else if (TextUtils.equals(title, activity.getString(R.string.intruder_selfie))) {
            Intent intruderSelfieIntent = new Intent(activity, IntruderSelfieActivity.class);
            // Passes the stored intruder-selfie hint flag, false when it was never saved. The
            // settings icon is refreshed after the screen starts.
            intruderSelfieIntent.putExtra("com.cydalin.privacymaster.EXTRA_KEY_IS_INTRUDER_SELFIE_HINT_SHOWN",
                    Preferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false));
            activity.startActivity(intruderSelfieIntent);
            activity.updateSettingsIcon();
            Analytics.logEvent("IntruderPhotoViewed");
        } else if (TextUtils.equals(title, activity.getString(R.string.trick_password))) {
            // The event label uses the hint flag before it is cleared just below; for example, a
            // pending hint logs TrickPassword_WithYellowPoint.
            if (Preferences.getInstance().getBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false)) {
                Analytics.logEvent("Btn_TrickPassword_Settings_Clicked", "name", "TrickPassword_WithYellowPoint");
            } else {
                Analytics.logEvent("Btn_TrickPassword_Settings_Clicked", "name", "TrickPassword_WithoutYellowPoint");
            }
            // The flag is cleared before updateSettingsIcon, so the icon is worked out from the
            // new value.
            Preferences.getInstance().putBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false);
            activity.updateSettingsIcon();
            activity.startActivity(new Intent(activity, TrickPasswordIntroduceActivity.class));
        } else if (TextUtils.equals(title, activity.getString(R.string.action_wifi_security_setting))) {
            activity.startActivity(new Intent(activity, WifiSecuritySettingActivity.class));
        }
        // A title matching no branch does nothing, but the menu still closes.
        menu.dismiss();

    }
}
