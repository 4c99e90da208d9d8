/*
 * Drives the app's own lock screens end to end under Robolectric. A SessionLockActivity host asks
 * PasswordSetActivity for a new pattern or PIN and receives its result, and a later session is met
 * by SelfLockActivity. SecurityQuestionActivity resets a forgotten pattern, and a second wrong
 * entry makes the lock screen take a photo with the front camera. Every activity is started
 * through start(), which records its controller in started so stopAll() can tear them all down;
 * openSelfLockInNewSession relies on this to stop everything before the host starts again. Results
 * are handed by hand from the finished activity to the one that asked, with receiveResult.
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
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.lockscreen.PINKeyboardView;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.view.SnapSurfaceView;
import com.tormerio.commons.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own password: set it, the self lock in a new session, the security question, the intruder selfie.
 */
@RunWith(RobolectricTestRunner.class)
public class LockFlowTest {

    /**
     * Controllers of every activity this test started, oldest first; current() searches it from
     * the end and stopAll() empties it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Runs both before and after each test, so a test inherits neither running activities nor a
     * MediaManager bound to an earlier test's files dir.
     */
    @Before
    @After
    public void dropSingletons() throws Exception {
        stopAll();
        // the media singleton keeps the context (files dir) of the test that made it
        TestSupport.dropSingletons(MediaManager.class);
    }

    private void stopAll() {
        for (ActivityController<?> controller : started) {
            // Only activities not yet destroyed are taken through pause, stop and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        // Lets anything the teardown posted to the main looper run before the next step.
        idle();
    }

    @Test
    public void patternIsSetThenGuardsTheNextSession() {
        // The set-up screen is reached through the host, so the Runnable only has to enter the
        // pattern into the PasswordSetActivity that the host's request started.
        setPasswordThroughHost(new Runnable() {
            @Override
            public void run() {
                PasswordSetActivity activity = current(PasswordSetActivity.class);
                // The same pattern twice is the entry followed by its confirmation, which finishes
                // the set-up.
                draw(activity, "0125");
                draw(activity, "0125");
            }
        });
        assertEquals("0125", PasswordPrefs.getGesturePassword());
        assertEquals(InputMode.PATTERN, PasswordPrefs.getPasswordStyle());

        SelfLockActivity lock = openSelfLockInNewSession();
        // A wrong pattern leaves the lock screen up.
        draw(lock, "0367");
        assertFalse(lock.isFinishing());
        // Advances the looper between the tries, so whatever the wrong entry posted with a delay
        // has run before the right pattern is drawn.
        idle();
        draw(lock, "0125");
        assertTrue(lock.isFinishing());
        // RESULT_OK is what the lock hands back when the right pattern is entered.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void pinIsSetThenGuardsTheNextSession() {
        setPasswordThroughHost(new Runnable() {
            @Override
            public void run() {
                PasswordSetActivity activity = current(PasswordSetActivity.class);
                // Switches the screen to PIN entry before typing; afterwards the stored style is
                // InputMode.PIN.
                activity.findViewById(R.id.change_password_set_style).performClick();
                typePin(activity, "1234");
                typePin(activity, "1234");
                // no security question yet: the dialog offers one; declining still finishes the set-up
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                // Cancel declines the offered question, and the set-up still finishes with
                // RESULT_OK, which setPasswordThroughHost checks once this Runnable returns.
                dialog.findViewById(R.id.alert_button_cancel).performClick();
            }
        });
        assertEquals("1234", PasswordPrefs.getPinPassword());
        assertEquals(InputMode.PIN, PasswordPrefs.getPasswordStyle());

        SelfLockActivity lock = openSelfLockInNewSession();
        typePin(lock, "1111");
        assertFalse(lock.isFinishing());
        idle();
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void mismatchedConfirmationAsksAgainThenRestarts() {
        // Started directly with an empty intent, not through a host.
        PasswordSetActivity activity = start(PasswordSetActivity.class, new Intent());
        View changeStyle = activity.findViewById(R.id.change_password_set_style);
        View startOver = activity.findViewById(R.id.reset_first_set_view);

        draw(activity, "0125");
        // The confirmation differs from the first entry.
        draw(activity, "0367");
        idle();
        // still the confirm step: asked again, nothing stored
        assertFalse(activity.isFinishing());
        // The start-over view taking the place of the style switch marks the confirm step.
        assertEquals(View.VISIBLE, startOver.getVisibility());
        assertEquals(View.INVISIBLE, changeStyle.getVisibility());
        assertEquals("PASSWORD_PLACEHOLDER", PasswordPrefs.getGesturePassword());

        // Still not the first entry "0125", so this is the second mismatch.
        draw(activity, "0367");
        idle();
        // the second mismatch starts over at the first entry
        assertEquals(View.VISIBLE, changeStyle.getVisibility());
        assertEquals(View.INVISIBLE, startOver.getVisibility());

        // After the restart, "0367" is the new first entry and its repeat confirms it, so it is
        // stored.
        draw(activity, "0367");
        draw(activity, "0367");
        assertTrue(activity.isFinishing());
        assertEquals("0367", PasswordPrefs.getGesturePassword());
    }

    @Test
    public void tooShortPatternIsRefused() {
        PasswordSetActivity activity = start(PasswordSetActivity.class, new Intent());
        // Three points only: the screen never leaves the first step, so the repeat is read as a
        // fresh first entry and nothing finishes.
        draw(activity, "012");
        idle();
        draw(activity, "012");
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_password_set_style).getVisibility());
    }

    @Test
    public void forgottenPatternIsResetThroughTheSecurityQuestion() {
        // A pattern is stored up front so the lock screen has a password to check and the forget
        // path has one to replace.
        PasswordPrefs.setGesturePassword("0125");
        PasswordPrefs.setPasswordStyle(InputMode.PATTERN);

        // The extra opens the screen in its setting mode, where done stores the chosen question
        // and answer.
        SecurityQuestionActivity setting = start(SecurityQuestionActivity.class,
                new Intent().putExtra("INTENT_KEY_IS_SETTING_QUESTION", true));
        ((Spinner) setting.findViewById(R.id.question_spinner)).setSelection(1);
        ((EditText) setting.findViewById(R.id.answer_edit_text)).setText("Rex");
        shadowOf(setting).clickMenuItem(R.id.action_done);
        assertTrue(PasswordPrefs.isSecurityQuestionSet());

        // Started directly; with a question set, the menu shows the forget action.
        SelfLockActivity lock = start(SelfLockActivity.class, new Intent());
        ActionMenuView menu = (ActionMenuView) lock.findViewById(R.id.menu);
        assertTrue(menu.getMenu().findItem(R.id.action_forget).isVisible());
        menu.getMenu().performIdentifierAction(R.id.action_forget, 0);
        // The forget action starts SecurityQuestionActivity for a result; its intent is reused
        // both to start that screen and to deliver the final result to the lock.
        ShadowActivity.IntentForResult forget = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(SecurityQuestionActivity.class.getName(), forget.intent.getComponent().getClassName());

        SecurityQuestionActivity answering = start(SecurityQuestionActivity.class, forget.intent);
        EditText answer = (EditText) answering.findViewById(R.id.answer_edit_text);
        // "rex" differs from the stored "Rex" only in case and is refused, so the answer must
        // match its case.
        answer.setText("rex");
        shadowOf(answering).clickMenuItem(R.id.action_done);
        assertFalse("a wrong answer opens nothing", answering.isFinishing());
        answer.setText("Rex");
        shadowOf(answering).clickMenuItem(R.id.action_done);
        // The right answer starts PasswordSetActivity for a new password.
        Intent set = shadowOf(answering).getNextStartedActivity();
        assertEquals(PasswordSetActivity.class.getName(), set.getComponent().getClassName());

        PasswordSetActivity reset = start(PasswordSetActivity.class, set);
        draw(reset, "3478");
        draw(reset, "3478");
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertEquals("3478", PasswordPrefs.getGesturePassword());

        // the set-up forwards its result to the lock screen, which lets the user in
        shadowOf(lock).receiveResult(forget.intent, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void secondWrongEntryTakesAnIntruderSelfie() throws Exception {
        PasswordPrefs.setGesturePassword("0125");
        PasswordPrefs.setPasswordStyle(InputMode.PATTERN);
        // Selfies are switched on and a front-facing camera is registered at index 0, so the lock
        // screen has a camera to open.
        Preferences.getInstance().putBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        SelfLockActivity lock = start(SelfLockActivity.class, new Intent());
        SnapSurfaceView camera = (SnapSurfaceView) lock.findViewById(R.id.camera_surface);
        // The first wrong pattern leaves the camera view hidden; only the second shows it.
        draw(lock, "0367");
        idle();
        assertEquals(View.INVISIBLE, camera.getVisibility());
        draw(lock, "0367");
        idle();
        assertEquals(View.VISIBLE, camera.getVisibility());

        // the photo is taken once the camera's surface is there
        SurfaceHolder holder = shadowOf(camera).getFakeSurfaceHolder();
        // The callbacks are copied first because a callback may change the holder's list while it
        // runs; calling surfaceCreated by hand plays the part of the surface appearing.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(camera).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The directory the photo is expected in, under the activity's files dir.
        File dir = new File(lock.getFilesDir(), "Intruder Selfies");
        // The picture is saved off the main thread, so this polls for up to 50 rounds of looper
        // idle plus 100 ms of real sleep (about five seconds), stopping as soon as the view is
        // hidden again.
        for (int i = 0; i < 50 && camera.getVisibility() == View.VISIBLE; i++) {
            idle();
            Thread.sleep(100);
        }
        assertEquals(View.INVISIBLE, camera.getVisibility());
        // list() returns null when the directory does not exist, so this first proves it was
        // created.
        assertNotNull(dir.list());
        assertEquals(1, dir.list().length);
        // Taking a selfie also sets the hint flag.
        assertTrue(Preferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false));
    }

    // ---- the app's own joins: a SessionLockActivity asks for the password and receives the result

    private void setPasswordThroughHost(Runnable entry) {
        // The host is the screen that needs a password before it goes on.
        SessionLockActivity host = start(SessionLockActivity.class, new Intent());
        final AtomicBoolean succeeded = new AtomicBoolean();
        // The Runnable only records that the host went on; the remaining null and false arguments
        // are passed as they stand.
        host.requirePasswordSet(new Runnable() {
            @Override
            public void run() {
                succeeded.set(true);
            }
        }, null, false, false);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Pins the host's request code; receiveResult below finds the request again through its
        // intent.
        assertEquals(4444, request.requestCode);
        PasswordSetActivity set = start(PasswordSetActivity.class, request.intent);

        // The caller's steps run against the PasswordSetActivity just started.
        entry.run();

        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // Hands the set-up's result back to the host as the system would, which is what runs the
        // success Runnable.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertTrue(succeeded.get());
    }

    /** Leaves the app (every screen stops), comes back to one of its screens, and returns the lock it opened. */
    private SelfLockActivity openSelfLockInNewSession() {
        stopAll();
        SessionLockActivity screen = start(SessionLockActivity.class, new Intent());
        // Coming back to the app, the host starts the self lock for a result.
        ShadowActivity.IntentForResult lock = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("self lock opened", lock);
        assertEquals(6635, lock.requestCode);
        assertEquals(SelfLockActivity.class.getName(), lock.intent.getComponent().getClassName());
        return start(SelfLockActivity.class, lock.intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so stopAll() can end it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T current(Class<T> type) {
        // Searches newest first, so after a host starts a set-up screen, the screen just started
        // is the one found.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (type.isInstance(started.get(i).get())) {
                return (T) started.get(i).get();
            }
        }
        // Thrown, naming the class, when no started activity has that type.
        throw new AssertionError(type.getName());
    }

    private static void idle() {
        // Idles the main looper over two seconds of looper time, so messages posted with a delay
        // of up to that long run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the digits on the PIN keyboard (rows 1-2-3, 4-5-6, 7-8-9, then blank-0-delete). */
    private static void typePin(Activity activity, String pin) {
        PINKeyboardView keyboard = (PINKeyboardView) activity.findViewById(R.id.pin_unlock_view);
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            // Digits 1 to 9 fill rows 0 to 2 from left to right, and 0 sits in row 3, column 1;
            // for 5, row = 4 / 3 = 1 and column = 4 % 3 = 1, the middle key.
            int row = digit == 0 ? 3 : (digit - 1) / 3;
            int column = digit == 0 ? 1 : (digit - 1) % 3;
            ((ViewGroup) keyboard.getChildAt(row)).getChildAt(column).performClick();
        }
    }
}
