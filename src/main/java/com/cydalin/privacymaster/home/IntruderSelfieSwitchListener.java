package com.cydalin.privacymaster.home;

import android.view.View;

/**
 * Writes the negation of the value read and shows that new value on the switch. The call at the
 * end runs only when switching on.
 */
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
        boolean isOn = com.tormerio.a.f.p.a().a("PREF_KEY_INTRUDER_SELFIE_ENABLED",
            com.tormerio.a.b.c.a(false, new String[]{"Application", "SwitchIntruderOn"}));
        com.tormerio.a.f.p.a().b("PREF_KEY_INTRUDER_SELFIE_ENABLED", !isOn);
        switchView.setOn(!isOn);
        if (!isOn)
        {
            com.tormerio.app.a.e.a("Switch_Intruder_On");
        }
    }
}
