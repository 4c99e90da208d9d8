/*
 * Checks that the Wi-Fi security settings screen shows, changes and keeps its two switches. Row 0
 * is for scanning new networks and row 1 for the float widget, as the preference checks show.
 * Clicking a row writes its preference, and the manager picks up the change at once. Rebound rows
 * and a reopened screen both read the stored state.
 */
package com.cydalin.privacymaster.wifisecurity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.home.ImageSwitch;
import com.tormerio.commons.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiSecuritySettingTest {
    private static final String SCAN_NEW_WIFI = "com.cydalin.privacymaster.PREF_SCAN_NEW_WIFI_AUTO_ENABLE";
    private static final String FLOAT_WIDGET = "com.cydalin.privacymaster.PREF_FLOAT_WIDGET_ENABLE";

    private static ListView openSettings() {
        WifiSecuritySettingActivity activity = Robolectric.buildActivity(WifiSecuritySettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.settings_list);
        // The shadow fills in the list's children, which getChildAt and performClick below need.
        shadowOf(list).populateItems();
        return list;
    }

    private static boolean switchOn(ListView list, int row) {
        // Rebinding with the current child as convertView reads the switch as the adapter would
        // draw it now, not as it was first drawn.
        View view = list.getAdapter().getView(row, list.getChildAt(row), list);
        return ((ImageSwitch) view.findViewById(R.id.item_switch)).isOn();
    }

    @Test
    public void eachSettingPersists() {
        Preferences prefs = Preferences.getInstance();
        prefs.putBoolean(SCAN_NEW_WIFI, false);
        prefs.putBoolean(FLOAT_WIDGET, false);
        ListView list = openSettings();
        assertFalse(switchOn(list, 0));
        assertFalse(switchOn(list, 1));

        WifiTestNetwork.set("NewNet", true, true);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // The manager takes the new setting at once: a new network now shows the window.
        WifiSecurityManager.getInstance().onPackageChanged("com.example.other");
        assertTrue(WifiSecurityManager.getInstance().isShowing());

        assertTrue(prefs.getBoolean(SCAN_NEW_WIFI, false));
        assertTrue(prefs.getBoolean(FLOAT_WIDGET, false));
        // Turning the rows on also records that the float window has been shown.
        assertTrue(prefs.getBoolean("com.cydalin.privacymaster.PREF_KEY_HAVE_SHOWN_FLOAT_WINDOW", false));
        // A rebound row keeps the new state.
        assertTrue(switchOn(list, 0));
        assertTrue(switchOn(list, 1));

        ListView reopened = openSettings();
        assertTrue(switchOn(reopened, 0));
        assertTrue(switchOn(reopened, 1));

        reopened.getChildAt(0).performClick();
        // Clicking row 0 again turns scanning off; the read's default of true makes a missing key
        // fail this check.
        assertFalse(Preferences.getInstance().getBoolean(SCAN_NEW_WIFI, true));
        assertFalse(switchOn(reopened, 0));
    }
}
