/*
 * Drives the settings list of AdvancedProtectionActivity through the three relock policies,
 * checking the monitor's AppLockManager, the checkboxes and the stored period. Rows are found by
 * their tag, which holds each policy's title string. Choosing the timed policy opens a dialog of
 * periods. The third choice is clicked, then the row text and the stored milliseconds are checked.
 * Finally init is called again so the settings are read back as a new process would read them.
 */
package com.cydalin.privacymaster.appprotect;

import static com.cydalin.privacymaster.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.monitor.AppLockManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Advanced protection: when a protected app locks again.
 */
public class RelockSettingsTest extends AppProtectTestCase {

    /**
     * The three rows whose checkboxes assertOnlyChecked checks, each named by its title resource.
     */
    private static final int[] POLICIES = {R.string.relock_after_screen_off, R.string.relock_after_app_closed,
            R.string.relock_after_period};

    @Test
    public void eachRelockPolicyIsKeptAndShownAsTheOnlyChoice() throws Exception {
        AdvancedProtectionActivity activity = start(AdvancedProtectionActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.settings_list);

        row(list, R.string.relock_after_screen_off).performClick();
        // AppLockManager here is the one in the monitor package, whose lock mode holds the relock
        // policy.
        assertEquals(AppLockManager.MODE_AFTER_SCREEN_OFF, AppLockManager.getInstance().getLockMode());
        assertOnlyChecked(list, R.string.relock_after_screen_off);

        row(list, R.string.relock_after_app_closed).performClick();
        assertEquals(AppLockManager.MODE_RIGHT_AWAY, AppLockManager.getInstance().getLockMode());
        assertOnlyChecked(list, R.string.relock_after_app_closed);

        row(list, R.string.relock_after_period).performClick();
        assertEquals(AppLockManager.MODE_AFTER_TIME, AppLockManager.getInstance().getLockMode());
        Dialog times = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) times.findViewById(R.id.choice_list_view);
        idle();
        // Picks position 2, the third period. The assertions below expect one minute, stored as
        // 60000 ms.
        shadowOf(choices).performItemClick(2);
        idle();
        // Picking a period closes the dialog without any further click.
        assertFalse(times.isShowing());
        assertOnlyChecked(list, R.string.relock_after_period);
        TextView period = (TextView) row(list, R.string.relock_after_period).findViewById(R.id.choice_text);
        assertEquals(activity.getString(R.string.relock_after_period, "1 minute"), period.getText().toString());

        // The policy and its period outlive the process.
        AppLockManager.init();
        assertEquals(AppLockManager.MODE_AFTER_TIME, AppLockManager.getInstance().getLockMode());
        // 60000 ms is the one minute chosen above.
        assertEquals(60000L, com.tormerio.commons.utils.Preferences.getInstance().getLong("PREF_KEY_PENDING_STATE_TIME", 0));
    }

    private static View row(ListView list, int title) {
        // Idles first so the list has laid out its rows. Rows are matched by their tag against the
        // title string, and an AssertionError is thrown if none matches.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getContext().getString(title).equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + list.getContext().getString(title));
    }

    private static void assertOnlyChecked(ListView list, int title) {
        for (int policy : POLICIES) {
            CheckBox box = (CheckBox) row(list, policy).findViewById(R.id.checkbox);
            // The policy title serves as the failure message. Only the row for the given title may
            // be checked; the other two must be clear.
            assertEquals(list.getContext().getString(policy), policy == title, box.isChecked());
        }
    }
}
