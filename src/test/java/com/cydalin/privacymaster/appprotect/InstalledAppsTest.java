/*
 * Drives InstalledAppsActivity, the grid of installed apps, through taps, search, the cover
 * tutorial and the mode menu, and checks the outcome against AppLockManager. Each test installs
 * fake apps, opens screens with start, and after each click waits with pause or waitUntil, because
 * protections and modes are recorded off the main thread. The mode tests reach into the activity's
 * fields selectModeMenuLayout, modeTextView and modeDialog to find the menu rows and the name
 * dialog. The usage-access test also wires a fake settings screen and collects uncaught exceptions
 * from every thread.
 */
package com.cydalin.privacymaster.appprotect;

import static com.cydalin.privacymaster.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.TestSupport;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.data.ProtectionType;
import com.cydalin.privacymaster.home.MainActivity;
import com.cydalin.privacymaster.utils.SecurityRater;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app grid: lock or cover an app, and the lock modes that each keep their own locks.
 */
public class InstalledAppsTest extends AppProtectTestCase {

    private static final String MAIL = "com.example.mail";

    private static void tap(InstalledAppsActivity activity, String packageName) throws Exception {
        // If no cell shows the package, cell returns null and the click fails with a
        // NullPointerException.
        View cell = cell(activity.getWindow().getDecorView(), packageName);
        cell.performClick();
        // Gives the app 600 ms of both clock and real time to record the protection before the
        // caller asserts.
        pause(600);
    }

    @Test
    public void anAppTappedInTheGridIsLockedInTheCurrentMode() throws Exception {
        install(MAIL, "Mail");
        InstalledAppsActivity activity = start(InstalledAppsActivity.class, new Intent());

        tap(activity, MAIL);

        // A tap in a grid opened without a mode extra records LOCK only, and the cell's lock
        // marker becomes visible.
        assertTrue(AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, MAIL));
        assertFalse(AppLockManager.getInstance().isInModeState(ProtectionType.COVER, MAIL));
        View marker = cell(activity.getWindow().getDecorView(), MAIL).findViewById(R.id.item_applock_grid_lock_marker_image_view);
        assertEquals(View.VISIBLE, marker.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutUsageAccessTheLauncherStartAndATapInTheGridLockTheAppAndRecommendAccessOnce() throws Exception {
        // Exceptions that escape any thread are collected here instead of ending the run, so the
        // test can assert at the end that there were none. The previous handler is restored in
        // finally.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // Dropped so this test gets a fresh SecurityRater instance, as on a new install.
            TestSupport.dropSingletons(SecurityRater.class);
            // a new install: access not granted, and the system's screen to grant it
            setUsageAccessMode(AppOpsManager.MODE_DEFAULT);
            // Registers a settings activity that answers the USAGE_ACCESS_SETTINGS action, so an
            // intent for that screen resolves.
            ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(settings);
            IntentFilter filter = new IntentFilter("android.settings.USAGE_ACCESS_SETTINGS");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(settings, filter);
            install(MAIL, "Mail");

            MainActivity main = start(MainActivity.class,
                    context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
            pause(600);
            main.findViewById(R.id.main_app_lock_button).performClick();
            Intent appLock;
            // The main screen may start other activities first, so started intents are taken until
            // one targets InstalledAppsActivity. If none does, getNextStartedActivity runs out and
            // the loop ends in a NullPointerException.
            do {
                appLock = shadowOf(main).getNextStartedActivity();
            } while (!InstalledAppsActivity.class.getName().equals(appLock.getComponent().getClassName()));
            InstalledAppsActivity activity = start(InstalledAppsActivity.class, appLock);
            pause(600);
            tap(activity, MAIL);

            assertTrue(AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, MAIL));
            int prompts = 0;
            // Counts the shown dialogs whose alert_message text is the usage-access message.
            // Across the launcher start and the grid tap, exactly one must show.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = (TextView) dialog.findViewById(R.id.alert_message);
                prompts += message != null && message.getText().toString().equals(
                        context().getString(R.string.usage_access_alert_message)) ? 1 : 0;
            }
            assertEquals(1, prompts);
            // Compared with an empty list so that a failure prints the collected exceptions.
            assertEquals(new ArrayList<Throwable>(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void searchKeepsOnlyTheAppsWhoseNameMatches() throws Exception {
        install(MAIL, "Mail");
        install("com.example.bank", "Bank");
        InstalledAppsActivity activity = start(InstalledAppsActivity.class, new Intent());
        assertNotNull(cell(activity.getWindow().getDecorView(), "com.example.bank"));

        shadowOf(activity).clickMenuItem(R.id.action_search);
        ((EditText) activity.findViewById(R.id.search_text)).setText(" MA");
        idle();

        assertNotNull(cell(activity.getWindow().getDecorView(), MAIL));
        assertNull(cell(activity.getWindow().getDecorView(), "com.example.bank"));
    }

    @Test
    public void theCoverTutorialLeadsToTheCoverGridWhereATappedAppIsCovered() throws Exception {
        install(MAIL, "Mail");
        InstalledAppsActivity lockGrid = start(InstalledAppsActivity.class, new Intent());
        lockGrid.findViewById(R.id.app_cover_button).performClick();
        // Before the tutorial has been done, the cover button opens its first step rather than the
        // grid.
        Intent stepOne = shadowOf(lockGrid).getNextStartedActivity();
        assertEquals(AppCoverInstructionStepOneActivity.class.getName(), stepOne.getComponent().getClassName());

        AppCoverInstructionStepOneActivity one = start(AppCoverInstructionStepOneActivity.class, stepOne);
        one.findViewById(R.id.next_button).performClick();
        AppCoverInstructionStepTwoActivity two = start(AppCoverInstructionStepTwoActivity.class, shadowOf(one).getNextStartedActivity());
        // Sliding across close_slide ends step two. It starts the grid with an
        // INTENT_KEY_ACTIVITY_MODE of 1, where 0 is only the getIntExtra fallback, and finishes
        // step two.
        slide(two.findViewById(R.id.close_slide));
        Intent coverGrid = shadowOf(two).getNextStartedActivity();
        assertEquals(1, coverGrid.getIntExtra("INTENT_KEY_ACTIVITY_MODE", 0));
        assertTrue(two.isFinishing());

        InstalledAppsActivity activity = start(InstalledAppsActivity.class, coverGrid);
        tap(activity, MAIL);

        // In the grid opened with that extra, a tap records COVER and leaves LOCK unset.
        assertTrue(AppLockManager.getInstance().isInModeState(ProtectionType.COVER, MAIL));
        assertFalse(AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, MAIL));
        // The tutorial is done: the cover button now opens the cover grid at once.
        lockGrid.findViewById(R.id.app_cover_button).performClick();
        assertEquals(InstalledAppsActivity.class.getName(), shadowOf(lockGrid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modesAreAddedRenamedAndDeletedAndEachKeepsItsOwnLocks() throws Exception {
        install(MAIL, "Mail");
        InstalledAppsActivity activity = start(InstalledAppsActivity.class, new Intent());
        // The name of the mode that is current at the start, used later to switch back to it.
        String guest = AppLockManager.getInstance().getCurrentMode().getModeName();

        openModeMenu(activity);
        // The last row of the menu is the one that adds a mode. Clicking it opens modeDialog,
        // where the new name is typed.
        activity.selectModeMenuLayout.getChildAt(activity.selectModeMenuLayout.getChildCount() - 1).performClick();
        saveModeName(activity, "Office");
        // The new mode is saved and made current off the main thread, so the test waits for it.
        waitUntil(() -> "Office".equals(AppLockManager.getInstance().getCurrentMode().getModeName()));
        assertEquals("Office", activity.modeTextView.getText().toString());
        tap(activity, MAIL);
        assertTrue(AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, MAIL));

        // Switching modes changes which locks are reported. Mail, locked in Office, is not locked
        // in the first mode and is locked again on returning to Office.
        modeRow(activity, guest).performClick();
        idle();
        assertFalse(AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, MAIL));
        modeRow(activity, "Office").performClick();
        idle();
        assertTrue(AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, MAIL));

        // The edit icon opens modeDialog again, this time to rename the mode.
        modeRow(activity, "Office").findViewById(R.id.edit_icon_imageview).performClick();
        saveModeName(activity, "Work");
        waitUntil(() -> "Work".equals(activity.modeTextView.getText().toString()));
        assertTrue(modeNames().contains("Work"));
        assertFalse(modeNames().contains("Office"));

        modeRow(activity, "Work").findViewById(R.id.delete_icon_imageview).performClick();
        // The delete icon asks for confirmation first; OK in that dialog carries out the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_ok).performClick();
        waitUntil(() -> !modeNames().contains("Work"));
        // The deleted mode was current: its neighbour in the list takes over.
        waitUntil(() -> !"Work".equals(AppLockManager.getInstance().getCurrentMode().getModeName()));
        // Mail was never locked in the mode that takes over.
        assertFalse(AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, MAIL));
    }

    private static List<String> modeNames() {
        List<String> names = new ArrayList<>();
        for (AppMode mode : AppLockManager.getInstance().getAllModes()) {
            names.add(mode.getModeName());
        }
        return names;
    }

    private static void openModeMenu(InstalledAppsActivity activity) throws Exception {
        // Clearing the old rows first makes the wait below see only the rows of this opening, not
        // rows left from an earlier one.
        activity.selectModeMenuLayout.removeAllViews();
        ((View) activity.modeTextView.getParent()).performClick();
        waitUntil(() -> activity.selectModeMenuLayout.getChildCount() > 0);
    }

    /** The row of the given mode in the freshly opened mode menu. */
    private static View modeRow(InstalledAppsActivity activity, String name) throws Exception {
        openModeMenu(activity);
        // Rows are matched by their displayed name. If no row shows the name, an AssertionError is
        // thrown.
        for (int i = 0; i < activity.selectModeMenuLayout.getChildCount(); i++) {
            View row = activity.selectModeMenuLayout.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.mode_name_textview)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no mode " + name);
    }

    private static void saveModeName(InstalledAppsActivity activity, String name) {
        ((EditText) activity.modeDialog.findViewById(R.id.mode_name_edittext)).setText(name);
        activity.modeDialog.findViewById(R.id.alert_button_save).performClick();
    }
}
