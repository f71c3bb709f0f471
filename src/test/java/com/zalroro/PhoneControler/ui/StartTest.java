/*
 * Drives the app's launch path under Robolectric: start() creates the splash screen, idles the
 * main looper so any hand-off it posted within 2.5 s runs, then builds the activity that intent
 * names and saves a PNG of both screens through shoot(). The test calls start twice, with
 * markGuideShown in between, so whatever that call records must outlive the first run's activities
 * for the second run to reach the chooser.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the splash screen as the launcher does, follows the app to the screen it
 * reaches and writes a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void firstStartShowsTheGuideAndLaterStartsTheChooser() throws Exception {
        Activity first = start("first");
        assertEquals(GuideActivity.class, first.getClass());
        ((GuideActivity) first).markGuideShown();
        Activity later = start("later");
        assertEquals(ControllerOrSPPChooseActivity.class, later.getClass());
    }

    private static Activity start(String run) throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shoot(splash, run + "-1-splash");
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // Robolectric gives null here when nothing was started, so a splash that waits longer than
        // 2.5 s makes the next line throw a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        // Building with the recorded intent hands the new activity any extras the splash set;
        // setup() takes it through create, start and resume before the screenshot.
        Activity reached = Robolectric.buildActivity(type, next).setup().get();
        shoot(reached, run + "-2-" + type.getSimpleName());
        return reached;
    }

    static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view can report a size of 0 before layout, and createBitmap throws on a zero
        // dimension, so Math.max falls back to a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the images land under the directory the test runs in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
