/*
 * Drives the home screen and the screens it opens as Robolectric activities. Each test first sets
 * up a device with an installable lockable app, a MediaStore provider and photo files. start
 * builds each activity, records its controller for teardown and runs pending main-looper work.
 * Each test then follows the intent one screen hands to the next, using nextStarted or the
 * shadow's started-for-result queue. Background loading is awaited with waitUntil, and the
 * singletons the screens share are dropped around each test so their state does not reach the next
 * one.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.TestSupport;
import static com.cydalin.privacymaster.TestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.ProtectionType;
import com.cydalin.privacymaster.privacyfile.privatemedia.ImagePreviewActivity;
import com.cydalin.privacymaster.privacyfile.privatemedia.MediaTestCase;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.cydalin.privacymaster.wifisecurity.WifiSecuritySettingActivity;
import com.tormerio.commons.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home screen and what it starts: the launch with its scan, the first-run recommended locks,
 * intruder selfies, the trick pattern and the settings popup. The shield draws text bitmaps, which
 * needs the host's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Every controller built in a test, so stopAll can destroy whatever is still alive and no
     * activity outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        // Singletons outlive a test in this host; a new process starts without them.
        TestSupport.dropSingletons(RecommendedMediaCache.class, SecurityRater.class, MediaManager.class);
        // a device with a lockable app and a gallery
        Robolectric.setupContentProvider(MediaTestCase.MediaStoreProvider.class, "media");
        // install waits until PackageListManager lists the app, so every test starts with
        // com.whatsapp known.
        install("com.whatsapp");
    }

    @After
    public void stopAll() throws Exception {
        for (ActivityController<?> controller : started) {
            // Activities that already finished and were destroyed are skipped, so no controller is
            // driven through destroy twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs main-thread work posted during teardown before the singletons it may touch are
        // dropped.
        idle();
        // PackageListManager is dropped here rather than in freshProcess, because install fills it
        // at the start of each test.
        TestSupport.dropSingletons(AppLockManager.class, PackageListManager.class);
    }

    @Test
    public void launcherOpensHomeWithItsScanRunning() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Only created so far, which freezes the screen mid-scan before start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).create();
        started.add(controller);
        MainActivity main = controller.get();
        // While the scan runs, the toolbar and the main buttons stay hidden.
        assertTrue(main.backgroundShieldView.isScanning());
        assertEquals(View.GONE, main.toolbar.getVisibility());
        assertEquals(View.GONE, main.mainButtons.getVisibility());

        // Completes the lifecycle; the idle below then lets the scan run to its end.
        controller.start().postCreate(null).resume().visible();
        idle();
        // the sweep is over: the controls are back and page 1 of the recommended locks opens
        assertFalse(main.backgroundShieldView.isScanning());
        assertEquals(View.VISIBLE, main.mainButtons.getVisibility());
        // The first-launch flag is cleared once the first scan has finished.
        assertFalse(Preferences.getInstance().getBoolean("PREF_KEY_FIRST_LAUNCH", true));
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecommendedAppsActivity.class.getName(), next.intent.getComponent().getClassName());
        // The extra tells the recommended screen it was opened by the first scan.
        assertTrue(next.intent.getBooleanExtra("INTENT_EXTRA_IS_FIRST_SCANNED", false));
    }

    @Test
    public void firstRunLocksTheChosenAppsAndHidesTheChosenPhotosOnceThePasswordIsSet() throws Exception {
        String photo1 = photo("Holiday", "1.jpg");
        // Both photos are in one folder, so a single folder row covers them.
        String photo2 = photo("Holiday", "2.jpg");
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowActivity.IntentForResult recommended = shadowOf(main).getNextStartedActivityForResult();
        // The flow continues only after the media cache and the suggested apps have both loaded
        // off the main thread.
        waitUntil(() -> RecommendedMediaCache.getInstance().isLoaded()
                && !SecurityRater.getInstance().getSuggestedApps().isEmpty());

        RecommendedAppsActivity apps = start(RecommendedAppsActivity.class, recommended.intent);
        // Chooses every suggested app, here com.whatsapp.
        apps.findViewById(R.id.lock_all_button).performClick();
        RecommendedPhotosActivity photos = start(RecommendedPhotosActivity.class, nextStarted());
        ListView folders = (ListView) photos.findViewById(R.id.suggest_photos_lock_list_view);
        // Checks the first folder row, Holiday, which contains both photos.
        folders.getChildAt(0).findViewById(R.id.title_check_area).performClick();
        photos.findViewById(R.id.hide_button).performClick();

        // no password yet: the last page asks for one, and the set-up hands every choice back home
        setPasswordAndReturnHome(main, recommended.intent);
        // Hidden photos no longer exist at their original paths, and the progress dialog closes
        // once hiding is done.
        waitUntil(() -> !new File(photo1).exists() && !new File(photo2).exists() && !main.progressDialog.isShowing());
        assertTrue(AppLockManager.getInstance().isInState(ProtectionType.LOCK, "com.whatsapp"));
        // Both photos end up in one hidden album.
        assertEquals(2, MediaManager.getInstance().getHiddenPhotoAlbums().get(0).getPaths().size());
    }

    @Test
    public void photosPickedInsideTheirFoldersAreHiddenIntoThoseFoldersWithoutLockingApps() throws Exception {
        // six folders: a path matched with another photo's folder would show in the albums
        List<String> picked = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (String folder : new String[] {"Work", "Family", "Notes", "Trips", "Pets", "Home"}) {
            picked.add(photo(folder, folder + ".jpg"));
            // Paths are compared as parent-folder/file-name pairs, so where the albums are stored
            // does not matter.
            expected.add(folder + "/" + folder + ".jpg");
        }
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowActivity.IntentForResult recommended = shadowOf(main).getNextStartedActivityForResult();
        // addPaths is called only after the cache's own load has finished.
        waitUntil(() -> RecommendedMediaCache.getInstance().isLoaded());
        // what the folder screen records for the files checked in it
        RecommendedMediaCache.getInstance().addPaths(picked, MediaType.IMAGE);

        RecommendedAppsActivity apps = start(RecommendedAppsActivity.class, recommended.intent);
        // Moves on without choosing any app, so com.whatsapp must stay unprotected.
        apps.findViewById(R.id.next_button).performClick();
        RecommendedPhotosActivity photos = start(RecommendedPhotosActivity.class, nextStarted());
        // Cancel chooses no folder, so only the paths added to the cache above get hidden.
        photos.findViewById(R.id.cancel_button).performClick();

        setPasswordAndReturnHome(main, recommended.intent);
        // Six albums are expected, one for each picked folder.
        waitUntil(() -> MediaManager.getInstance().getHiddenPhotoAlbums().size() == 6 && !main.progressDialog.isShowing());
        List<String> hidden = new ArrayList<>();
        for (MediaFolder album : MediaManager.getInstance().getHiddenPhotoAlbums()) {
            for (String path : album.getPaths()) {
                hidden.add(new File(path).getParentFile().getName() + "/" + new File(path).getName());
            }
        }
        Collections.sort(hidden);
        // Both lists are sorted because the order of albums and paths is not part of the check.
        Collections.sort(expected);
        assertEquals(expected, hidden);
        assertFalse(AppLockManager.getInstance().isProtected("com.whatsapp"));
    }

    @Test
    public void recommendedAppsWaitForTheAlbumsBeforeCountingThePages() throws Exception {
        photo("Holiday", "1.jpg");
        // Started with the first-scan flag before the media cache has loaded.
        RecommendedAppsActivity apps = start(RecommendedAppsActivity.class,
                new Intent().putExtra("INTENT_EXTRA_IS_FIRST_SCANNED", true));
        TextView page = (TextView) apps.findViewById(R.id.page_number_text_view);
        assertTrue(apps.progressDialog.isShowing());
        // Before the albums are known, three pages are counted.
        assertEquals("1/3", page.getText().toString());

        AtomicReference<Thread> updatedOn = new AtomicReference<>();
        // Records the thread on which the page text last changed.
        page.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                updatedOn.set(Thread.currentThread());
            }
        });

        // Loading starts only once the screen is up, so the page change comes from the finished
        // load.
        RecommendedMediaCache.getInstance().startLoading();
        // photos but no videos: the video page drops out; views change on the main thread only
        waitUntil(() -> "1/2".equals(page.getText().toString()));
        assertFalse(apps.progressDialog.isShowing());
        // The text must have changed on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), updatedOn.get());
    }

    @Test
    public void intruderSelfiesAreListedAndTheSwitchTurnsThemOnAndOff() throws Exception {
        // The folder the selfie screen lists; empty files are enough for the grid to count them.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Intruder Selfies");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "a.jpg")).close();
        new FileOutputStream(new File(dir, "b.jpg")).close();

        IntruderSelfieActivity selfies = start(IntruderSelfieActivity.class, new Intent());
        GridView grid = (GridView) selfies.findViewById(R.id.bucket_medias_view);
        // The grid fills asynchronously, so the test polls until both selfies are in it.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // With selfies present, the placeholder is hidden.
        assertEquals(View.GONE, selfies.findViewById(R.id.intruder_selfie_placeholder_bg).getVisibility());

        ImageSwitch intruderSwitch = imageSwitch((Toolbar) selfies.findViewById(R.id.toolbar));
        assertFalse(intruderSwitch.isOn());
        intruderSwitch.performClick();
        assertTrue(intruderSwitch.isOn());
        assertTrue(Preferences.getInstance().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", false));
        intruderSwitch.performClick();
        // The read defaults to true, so false proves the second click wrote the preference.
        assertFalse(Preferences.getInstance().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", true));

        // Position 1 is the second selfie.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult preview = shadowOf(selfies).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // Expects request code 1, a list with both selfies, and index 1 for the clicked one.
        assertEquals(1, preview.requestCode);
        assertEquals(2, preview.intent.getStringArrayListExtra("INTENT_KEY_MEDIA_LIST").size());
        assertEquals(1, preview.intent.getIntExtra("INTENT_KEY_MEDIA_INDEX", -1));
    }

    @Test
    public void trickPatternIsSetThenUnlocksIntoTrickMode() {
        PasswordPrefs.setGesturePassword("0125");
        // With a main pattern set, the trick screen opens on its set-password layout.
        PasswordPrefs.setPasswordStyle(InputMode.PATTERN);

        TrickPasswordIntroduceActivity trick = start(TrickPasswordIntroduceActivity.class, new Intent());
        assertEquals(View.VISIBLE, trick.setPasswordLayout.getVisibility());
        // Turning the switch on asks for confirmation; the dialog's OK then requests a pattern
        // from PasswordSetActivity for a result.
        imageSwitch((Toolbar) trick.findViewById(R.id.toolbar)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_ok).performClick();
        ShadowActivity.IntentForResult request = shadowOf(trick).getNextStartedActivityForResult();
        PasswordSetActivity set = start(PasswordSetActivity.class, request.intent);
        // A single draw is enough here to finish with RESULT_OK, unlike the first-run password,
        // which is drawn twice.
        draw(set, "0367");
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The set screen's result is handed back by hand; the trick screen then stores the pattern
        // and switches to its reset layout.
        shadowOf(trick).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals("0367", PasswordPrefs.getTrickGesturePassword());
        assertTrue(trick.trickSwitch.isOn());
        assertEquals(View.VISIBLE, trick.resetPasswordLayout.getVisibility());

        SelfLockActivity lock = start(SelfLockActivity.class, new Intent());
        // Drawing the trick pattern on the lock screen finishes it, turns on trick mode and opens
        // MainActivity.
        draw(lock, "0367");
        assertTrue(lock.isFinishing());
        assertTrue(PMApplication.getInstance().isTrickPatternMode());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // in trick mode the trick password's own screen does not open
        assertTrue(start(TrickPasswordIntroduceActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void eachSettingsEntryOpensItsScreen() {
        // With first launch already done, the home screen opens without starting the recommended
        // screens.
        Preferences.getInstance().putBoolean("PREF_KEY_FIRST_LAUNCH", false);
        MainActivity main = start(MainActivity.class, new Intent());
        String[] screens = {PasswordSetActivity.class.getName(), SecurityQuestionActivity.class.getName(),
                "android.settings.USAGE_ACCESS_SETTINGS", IntruderSelfieActivity.class.getName(),
                TrickPasswordIntroduceActivity.class.getName(), WifiSecuritySettingActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // Each pass reopens the settings popup, because clicking an entry opens a screen.
            main.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
            idle();
            // The latest popup's content view is the ListView of settings entries.
            ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(screens.length, entries.getCount());
            entries.performItemClick(null, i, i);
            Intent next = nextStarted();
            assertNotNull(screens[i], next);
            // The usage-access entry opens a system settings action with no component, so its
            // action is compared instead of a class name.
            assertEquals(screens[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
    }

    // ---- helpers

    private void setPasswordAndReturnHome(MainActivity main, Intent recommended) {
        // With no password yet, the first-run flow must end at PasswordSetActivity.
        Intent set = nextStarted();
        assertEquals(PasswordSetActivity.class.getName(), set.getComponent().getClassName());
        PasswordSetActivity password = start(PasswordSetActivity.class, set);
        draw(password, "0125");
        // The pattern is drawn twice: once to enter it and once to confirm it.
        draw(password, "0125");
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        // Nothing is locked yet: the choices are applied only after MainActivity receives the
        // result.
        assertFalse(AppLockManager.getInstance().isProtected("com.whatsapp"));
        // MainActivity gets the result for the recommended-apps request it started.
        shadowOf(main).receiveResult(recommended, Activity.RESULT_OK, shadowOf(password).getResultIntent());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in one call.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs the work the new activity posted before the test inspects it.
        idle();
        return controller.get();
    }

    /** The next screen any of the app's components started. */
    private static Intent nextStarted() {
        // Reads the application's queue, so it sees activities started by any activity or context;
        // each call removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ImageSwitch imageSwitch(Toolbar toolbar) {
        // Returns the first ImageSwitch among the toolbar's direct children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageSwitch) {
                return (ImageSwitch) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no switch");
    }

    private static void install(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // A launcher activity with a MAIN/LAUNCHER filter gives the fake package a launcher entry,
        // like a real installed app.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The refresh completes asynchronously, so the test polls until the package is found.
        PackageListManager.getInstance().refresh();
        waitUntil(() -> PackageListManager.getInstance().findApplicationInfo(packageName) != null);
    }

    /** A picture in a public folder, with its MediaStore row. */
    private static String photo(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        new FileOutputStream(file).close();
        ContentValues values = new ContentValues();
        // Only the file path is stored in the provider row.
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    private static void idle() {
        // Runs the main-looper work due within two seconds of simulated time, moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Same polling as DataTestCase except for the two-second second argument.
        TestSupport.waitUntil(200, Duration.ofSeconds(2), Duration.ZERO, 50, condition);
    }
}
