/*
 * Exercises data.AppLockManager together with its database: protections, reloading them, custom
 * modes and trick pattern mode. Most calls run through background, off the main thread. Database
 * writes land later than the in-memory state, so reads of stored rows are polled with waitUntil. A
 * mode's states are loaded with initModeStates before protections are applied or checked, which is
 * what the two WithStates helpers do.
 */
package com.cydalin.privacymaster.data;

import static com.cydalin.privacymaster.TestSupport.awaitBackgroundWork;
import static com.cydalin.privacymaster.TestSupport.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydalin.privacymaster.PMApplication;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AppLockManagerTest extends DataTestCase {
    private static final String MAIL = "com.android.email";
    private static final String GALLERY = "com.android.gallery3d";

    private static AppMode currentModeWithStates() throws Exception {
        // Loads the current mode's protection states and returns that mode for later database
        // reads.
        return background(() -> {
            AppLockManager manager = AppLockManager.getInstance();
            manager.initModeStates(manager.getCurrentMode());
            return manager.getCurrentMode();
        });
    }

    private static AppMode homeModeWithStates() throws Exception {
        return background(() -> {
            AppMode home = AppLockManager.getInstance().getModeByName("Home Mode");
            AppLockManager.getInstance().initModeStates(home);
            return home;
        });
    }

    private static ProtectionType stored(String packageName, AppMode mode) throws Exception {
        // Reads the database row directly, without the manager's in-memory state.
        return background(() -> PrivacyDatabaseHelper.getInstance().fetchLockState(packageName, mode).getState());
    }

    private static List<String> modeNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (AppMode mode : background(() -> AppLockManager.getInstance().getAllModes())) {
            names.add(mode.getModeName());
        }
        return names;
    }

    @Test
    public void lockedAppIsLockedAgainAfterTheDataIsReloaded() throws Exception {
        AppMode mode = currentModeWithStates();
        background(() -> {
            AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, MAIL);
            return null;
        });
        // The in-memory state changes at once. The database row is written later, so it is polled.
        assertTrue(AppLockManager.getInstance().isInState(ProtectionType.LOCK, MAIL));
        waitUntil(() -> stored(MAIL, mode) == ProtectionType.LOCK);

        // After the data is restarted, the states are loaded again. A lock time above 0 shows that
        // the session state came back with the lock.
        restartData();
        AppMode reloaded = currentModeWithStates();

        assertEquals(mode.getId(), reloaded.getId());
        assertTrue(AppLockManager.getInstance().isInState(ProtectionType.LOCK, MAIL));
        assertTrue(AppLockManager.getInstance().getSessionState(MAIL).getLockTime() > 0);
        assertFalse(AppLockManager.getInstance().isProtected(GALLERY));
    }

    @Test
    public void addRenameAndDeleteACustomMode() throws Exception {
        AppMode work = new AppMode("Work", false);
        // The assertions rely on this call adding a mode named Work and returning true.
        assertTrue(background(() -> AppLockManager.getInstance().hasCustomLock(work)));
        assertTrue(modeNames().contains("Work"));

        // RenameModeTask passes the mode of the dialog, another instance than the current one.
        currentModeWithStates();
        AppMode listed = null;
        for (AppMode mode : background(() -> AppLockManager.getInstance().getAllModes())) {
            if (mode.getId().equals(work.getId())) {
                listed = mode;
            }
        }
        AppMode renamed = listed;
        background(() -> {
            AppLockManager.getInstance().renameMode(renamed, "Office");
            return null;
        });
        assertTrue(modeNames().contains("Office"));
        assertFalse(modeNames().contains("Work"));
        assertEquals("Office", background(() -> AppLockManager.getInstance().getModeByName("Office")).getModeName());

        // The assertions after this call expect two modes and no mode named Office, so they rely
        // on this call removing the renamed mode.
        assertTrue(background(() -> AppLockManager.getInstance().hasCustomCover(renamed)));
        assertEquals(2, modeNames().size());
        assertNull(background(() -> AppLockManager.getInstance().getModeByName("Office")));
    }

    @Test
    public void eachModeKeepsItsOwnProtections() throws Exception {
        AppLockManager manager = AppLockManager.getInstance();
        AppMode guest = currentModeWithStates();
        AppMode home = homeModeWithStates();
        background(() -> {
            manager.applyProtection(ProtectionType.LOCK, MAIL);
            // LOCK and then COVER on the same app combine into LOCK_COVER.
            manager.applyProtection(ProtectionType.COVER, MAIL);
            return null;
        });
        assertTrue(manager.isInState(ProtectionType.LOCK_COVER, MAIL));

        manager.setCurrentMode(home);
        // Home mode's states do not include the locks made in guest mode.
        assertFalse(manager.isProtected(MAIL));
        background(() -> {
            manager.applyProtection(ProtectionType.COVER, GALLERY);
            return null;
        });

        manager.setCurrentMode(guest);
        // Back in guest mode, isInState(LOCK) still holds for the LOCK_COVER state set before.
        assertTrue(manager.isInState(ProtectionType.LOCK, MAIL));
        assertFalse(manager.isProtected(GALLERY));
        // Each mode keeps its own stored row: guest holds LOCK_COVER for Mail, and home holds
        // COVER for Gallery.
        waitUntil(() -> stored(MAIL, guest) == ProtectionType.LOCK_COVER && stored(GALLERY, home) == ProtectionType.COVER);

        // Releasing LOCK in guest mode, written after the user already switched to home mode,
        // still goes to guest mode's row.
        manager.setCurrentMode(home);
        background(() -> {
            // The task is given guest explicitly along with a new COVER state. The assertions
            // expect only guest's row for Mail to change, while home's row stays NOT_PROTECT.
            new UnlockStatePersistTask(manager, false, MAIL, guest, new AppProtectionInfo(ProtectionType.COVER, 0, 1)).run();
            return null;
        });
        assertEquals(ProtectionType.COVER, stored(MAIL, guest));
        assertEquals(ProtectionType.NOT_PROTECT, stored(MAIL, home));
    }

    @Test
    public void locksMadeInTrickPatternModeStayOutOfTheMode() throws Exception {
        AppMode mode = currentModeWithStates();
        AppLockManager manager = AppLockManager.getInstance();
        PMApplication.getInstance().setTrickPatternMode(true);
        background(() -> {
            manager.applyProtection(ProtectionType.LOCK, GALLERY);
            return null;
        });
        assertTrue(manager.isInState(ProtectionType.LOCK, GALLERY));
        // In trick pattern mode the lock shows in isInState but is not recorded in the mode.
        assertFalse(manager.isInModeState(ProtectionType.LOCK, GALLERY));

        PMApplication.getInstance().setTrickPatternMode(false);
        // Leaving trick pattern mode clears that lock on background threads, so the test waits for
        // them. The lock is then gone, and the stored row was never set.
        awaitBackgroundWork();
        assertFalse(manager.isProtected(GALLERY));
        assertEquals(ProtectionType.NOT_PROTECT, stored(GALLERY, mode));
    }
}
