/*
 * Launch check that looks up the launcher activity through the package manager, builds it through
 * Robolectric's full lifecycle and advances the main looper's virtual clock ten seconds. It then
 * paints the shield view's renderers and the decor view into one ARGB bitmap and saves it as a
 * PNG.
 */
package com.cydalin.privacymaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cydalin.privacymaster.home.homeanimation.Renderable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The start: runs the app in its host, Robolectric, the way the launcher does (the manifest's
 * MAIN/LAUNCHER intent; PMApplication starts first), lets its first screen run for ten seconds and
 * writes a picture of that screen to target/start-screen.png. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the first activity; asSubclass throws right away if
        // that class is not an Activity.
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the lifecycle through resume and makes the activity visible, so the decor
        // view has been laid out; a zero width or height would make createBitmap below throw.
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // The host has no compositor and its surfaces keep no pixels: what the shield's surface
        // shows is drawn first, then the window, which is see-through over a surface on a device.
        View surface = activity.findViewById(R.id.shield_bgview);
        // Reflection reads the private renderers field, so renaming it, or storing anything that
        // is not a Renderable in it, breaks this test.
        Field renderers = surface.getClass().getDeclaredField("renderers");
        renderers.setAccessible(true);
        for (Object renderer : (List<?>) renderers.get(surface)) {
            ((Renderable) renderer).draw(canvas);
        }
        // Clearing the background keeps the window from painting over the renderers just drawn
        // onto the same canvas.
        window.setBackground(null);
        window.draw(canvas);
        // The path is relative to the test's working directory.
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
