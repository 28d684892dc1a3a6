/*
 * Runs the app headless from a main method: JUnit runs the nested Robolectric test Start, which
 * keeps launching each in-app activity the app asks for until no new one has come for a while. It
 * then prints the top screen's visible texts and any dialog still showing, and writes a PNG of the
 * top window. main exits with 0 only when that run succeeded, after printing each failure's trace.
 */
package me.dordalio.shengwudashi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubserver.GuideServer;

/**
 * The start: runs the app the way its host does. It starts the server stand-in (the app's
 * http requests go to it as their proxy), launches the manifest's MAIN/LAUNCHER activity under
 * Robolectric, starts each activity the app asks for, and once the screen has stayed put for a
 * few seconds prints what it shows and writes a PNG of it (system property start.png).
 */
public class Launcher {

    public static void main(String[] args) {
        // Robolectric needs its JUnit runner to set up the Android environment, so the work sits
        // in a test class rather than in main.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // A failing run gives exit code 1, so a calling script can tell the two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric runs under JUnit; this is the one run. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {

        @Test
        public void start() throws Exception {
            GuideServer.startAsProxy();
            Application app = RuntimeEnvironment.getApplication();
            TestSupport.host(app);
            // The first pass uses the package's launch intent. Later passes take the next activity
            // the app asked for, consuming it from the queue.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity top = null;
            // quietSince resets at each launch, so the loop ends 4 s after the last one. end caps
            // the whole run at 60 s, so an app that opens a screen every 3 s still stops at 60 s.
            long quietSince = System.currentTimeMillis();
            long end = quietSince + 60000;
            while (System.currentTimeMillis() - quietSince < 4000 && System.currentTimeMillis() < end) {
                // Only intents naming a class in this package are built. Others are printed and
                // dropped, so top stays the last in-app activity.
                if (intent != null && intent.getComponent() != null
                        && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    System.out.println("start: " + intent.getComponent().getClassName());
                    // The intent is handed on so the activity gets its extras. asSubclass throws
                    // if the named class is not an Activity.
                    top = Robolectric.buildActivity(
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                            .setup().get();
                    quietSince = System.currentTimeMillis();
                } else if (intent != null) {
                    System.out.println("start (outside the app): " + intent);
                }
                // Advances the paused main looper by 100 ms of simulated time, while the real 20
                // ms sleep lets background threads progress and moves the wall clock toward the
                // quiet limit.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
            System.out.println("texts:");
            printTexts(top.getWindow().getDecorView());
            // getLatestDialog gives the last dialog created in the run, possibly by an earlier
            // screen, so it is printed only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            View root = top.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, set by the 360x640 dp xhdpi
            // qualifiers at two pixels per dp. Native graphics mode makes draw paint real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path comes from the start.png system property, defaulting to target/start.png.
            File png = new File(System.getProperty("start.png", "target/start.png"));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }

        /**
         * Depth-first walk. isShown includes the ancestors, so a hidden view ends its whole
         * subtree. A TextView prints only if it has text and part of it lies on screen, and
         * newlines become " / " so each text stays on one line.
         */
        private static void printTexts(View v) {
            if (!v.isShown()) {
                return;
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
                System.out.println("  " + ((TextView) v).getText().toString().replace("\n", " / "));
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    printTexts(g.getChildAt(i));
                }
            }
        }
    }
}
