/*
 * Refreshes the main screen for the current security level. It updates the suggest panel, passes
 * the level to the shield view, and sets the navigation header background.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.SecurityRater;

class UpdateSecurityLevelRunnable implements Runnable {
    final MainActivity activity;

    UpdateSecurityLevelRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateSuggestPanel();
        int securityLevel = SecurityRater.getInstance().getSecurityLevel();
        activity.backgroundShieldView.setSecurityLevel(securityLevel);
        // Level 0 maps to yellow, levels 1 to 3 to green, and level 4 to blue; any other value
        // leaves bgRes at 0.
        int bgRes = 0;
        switch (securityLevel) {
            case 0:
                bgRes = R.drawable.leftside_bg_yellow;
                break;
            case 1:
            case 2:
            case 3:
                bgRes = R.drawable.leftside_bg_green;
                break;
            case 4:
                bgRes = R.drawable.leftside_bg_blue;
                break;
        }
        // A resource id of 0 makes setBackgroundResource remove the header background.
        activity.navigationHeader.setBackgroundResource(bgRes);
    }
}
