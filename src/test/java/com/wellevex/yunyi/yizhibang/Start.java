/*
 * Walks the app screen by screen as a standalone program. main starts the local Server, runs App
 * through JUnit, prints any failure traces, stops the server and exits with 0 on success or 1
 * otherwise. App.run builds the splash activity. For each screen it lets the main looper settle,
 * prints the visible text and saves a PNG through show and collect, then builds the activity that
 * screen started.
 */
package com.wellevex.yunyi.yizhibang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.Server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the backend stand-in, launches SplashActivity in its host (Robolectric) and follows
 * each activity that is started, printing its class and visible text and saving a PNG of each screen
 * under target/screens/.
 */
public class Start {

    /**
     * The Server has to be up before JUnitCore runs App, because the screens call it during the
     * run.
     */
    public static void main(String[] args) throws Exception {
        Server.start();
        Result result = new JUnitCore().run(App.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        Server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode lets root.draw in show render real pixels into the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = MyApplication.class)
    public static class App {
        @Test
        public void run() throws Exception {
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The limit of ten screens ends a loop of screens that keep starting one another; i
            // also numbers the files, e.g. 1-SplashActivity.png.
            for (int i = 1; activity != null && i <= 10; i++) {
                settle();
                show(activity, new File(dir, i + "-" + activity.getClass().getSimpleName() + ".png"));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The walk also stops on an implicit intent, because with no component there is no
                // class to build.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                Class<? extends Activity> cls =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new activity is built with the intent itself, so its extras reach that
                // screen.
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
        }

        /** Runs the main looper on until the screen stops changing (animations, network answers). */
        private static void settle() throws InterruptedException {
            // Twenty rounds advance looper time by ten seconds in all, and the real sleeps add two
            // seconds of wall time so background threads can post their results.
            for (int i = 0; i < 20; i++) {
                shadowOf(getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        }

        private static void show(Activity activity, File png) throws Exception {
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collect(root, text);
            System.out.println("== " + activity.getClass().getName() + "\n" + text);
            // An unlaid-out window has zero size, which createBitmap rejects, so each side is at
            // least 1 pixel.
            int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        private static void collect(View view, StringBuilder text) {
            // A hidden or gone view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text.append("  ").append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), text);
                }
            }
        }
    }
}
