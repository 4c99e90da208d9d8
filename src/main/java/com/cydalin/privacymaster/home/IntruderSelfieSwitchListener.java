/*
 * Flips the intruder selfie setting when its switch is tapped. It saves the new value in
 * Preferences and shows it on the switch.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

class IntruderSelfieSwitchListener implements View.OnClickListener
{

    final IntruderSelfieActivity activity;
    final ImageSwitch switchView;

    IntruderSelfieSwitchListener(IntruderSelfieActivity activity, ImageSwitch switchView)
    {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v)
    {
        // When the preference has never been stored, the current state falls back to the config
        // value for Application/SwitchIntruderOn, and then to false.
        boolean isOn = Preferences.getInstance().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED",
            ConfigManager.getBoolean(false, new String[]{"Application", "SwitchIntruderOn"}));
        Preferences.getInstance().putBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", !isOn);
        switchView.setOn(!isOn);
        // Only turning the feature on is logged; turning it off logs nothing.
        if (!isOn)
        {
            Analytics.logEvent("Switch_Intruder_On");
        }
    }
}
