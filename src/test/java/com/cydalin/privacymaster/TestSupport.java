/*
 * Static helpers the Robolectric tests share: resetting singletons, driving the main looper and
 * its virtual clock, waiting on app threads, running work off the main thread and drawing unlock
 * gestures. idle and waitUntil move only the main looper's clock, while awaitBackgroundWork and
 * background use real threads and real sleeps. Tests combine the two kinds when app code hands
 * work to other threads.
 */
package com.cydalin.privacymaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cydalin.privacymaster.appprotect.lockscreen.GestureUnlockView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** What the tests share. Robolectric runs every test in one process: a test drops the singletons another left, as a new process would. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Each type needs a static field named exactly instance; a missing one throws
     * NoSuchFieldException at that type, after the earlier types have already been cleared.
     */
    public static void dropSingletons(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on by the given time (none: idle() alone), running what falls due. */
    public static void idle(Duration clock) {
        if (clock.isZero()) {
            idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(clock);
        }
    }

    /**
     * Checks the condition up to the given number of times, each time after the main looper ran (the app's clock moved
     * on by clock first); after a miss the clock moves on by pause and the test sleeps for sleepMs, which the app's threads need.
     */
    public static void waitUntil(int tries, Duration clock, Duration pause, long sleepMs, Callable<Boolean> condition)
            throws Exception {
        // With zero tries the condition is never checked and the method throws at once.
        for (int i = 0; i < tries; i++) {
            idle(clock);
            if (condition.call()) {
                return;
            }
            if (!pause.isZero()) {
                idle(pause);
            }
            // The real sleep lets other threads make progress, since idle moves only the main
            // looper's clock; it also runs after the last miss, just before the AssertionError.
            Thread.sleep(sleepMs);
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits until no thread but this one and the named ones runs the app's code. */
    public static void awaitBackgroundWork(String... skipped) {
        // quiet counts consecutive checks that find no app thread. Three in a row, 20 ms apart,
        // end the wait, and so does reaching 500 checks, about ten seconds of sleeps, without any
        // failure.
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            idle();
            quiet = appThreadRunning(skipped) ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the thread's interrupt flag is left
                // cleared.
                return;
            }
        }
    }

    public static boolean appThreadRunning(String... skipped) {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // Threads are judged by their stack frames, not their state, so a thread parked inside
            // app code, waiting on a queue for example, still counts as running.
            if (entry.getKey() == Thread.currentThread() || Arrays.asList(skipped).contains(entry.getKey().getName())) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith("com.cydalin.privacymaster.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the work off the main thread, as the app reads its private store. */
    public static <T> T background(Callable<T> work) throws Exception {
        return background(20, work);
    }

    public static <T> T background(long seconds, Callable<T> work) throws Exception {
        // A failure in the work surfaces as ExecutionException. Overrunning the given seconds
        // gives TimeoutException while the started thread keeps running.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(seconds, TimeUnit.SECONDS);
    }

    /** Draws through the given cells (0-8, row by row) with one finger. */
    public static void draw(Activity activity, String cells) {
        GestureUnlockView view = (GestureUnlockView) activity.findViewById(R.id.gesture_unlock_view);
        // A view that was never laid out gets a 480 by 480 box, so the sizes below are not zero.
        if (view.getWidth() == 0) {
            view.layout(0, 0, 480, 480);
        }
        float w = view.getWidth();
        float h = view.getHeight();
        // r is the unit of the grid: a cell's centre lies at gap + r + 4r per column or row step.
        // For 480 by 480, 64 > 68.6 is false, so r = 32, gapW = 2.5 × 32 = 80 and gapH = (480 -
        // 320) / 2 = 80.
        float r = w / 7.5f > h / 7.0f ? h / 14.0f : w / 15.0f;
        float gapW = w / 7.5f > h / 7.0f ? (w - 10 * r) / 2 : 2.5f * r;
        float gapH = w / 7.5f > h / 7.0f ? 2 * r : (h - 10 * r) / 2;
        long t = SystemClock.uptimeMillis();
        // The loop runs one pass more than there are cells. The first event is DOWN, the middle
        // ones MOVE, and the extra pass sends UP on the last cell again, with event times 1 ms
        // apart. An empty string throws at charAt.
        for (int i = 0; i <= cells.length(); i++) {
            int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell c sits at column c % 3 and row c / 3. For example, cell 7 on 480 by 480 lands
            // at x = 80 + 128 + 32 = 240 and y = 80 + 256 + 32 = 368.
            MotionEvent event = MotionEvent.obtain(t, t + i, action, gapW + (cell % 3) * 4 * r + r, gapH + (cell / 3) * 4 * r + r, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
