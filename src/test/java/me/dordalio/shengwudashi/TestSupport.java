/*
 * Static helpers for Robolectric tests: they drive the paused main looper, fake finger input on
 * views and lists, and prepare the host file system before the app runs. waitFor alternates idling
 * the main looper with short real sleeps, so work that background threads post still gets run.
 * scrollDown and drag idle the looper after every step for the same reason. host must run before
 * app code builds /data/data paths or calls URL.getContent(), and installCardsDb before code opens
 * files/ta/cards.sqlite without the splash.
 */
package me.dordalio.shengwudashi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import me.dordalio.shengwudashi.bean.Cards_model;

/** The host's part that a device does, shared by the Launcher and the tests, and waiting for other threads. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, while idleFor advances only Robolectric's looper clock;
        // each round costs the work it runs plus at most 20 ms of real sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling 50 ms of looper time runs tasks due in that window, including ones background
            // threads posted since the last round; the condition is tested only afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a condition met in the final round
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A real sleep lets other threads make progress and post their results before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Catching InterruptedException clears the interrupt flag, so it is set again
                // before the test fails.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Scrolls one row at a time, as a finger would, until the list grows or reaches its end. */
    public static void scrollDown(AbsListView list) {
        // count is taken once, and the loop ends when getCount() changes or every original row has
        // been selected. Example: with 10 rows and rows added after row 8 is selected, k runs 0 to
        // 8, and at k = 9 the check sees 20 != 10 and stops.
        int count = list.getCount();
        for (int k = 0; k < count && list.getCount() == count; k++) {
            list.setSelection(k);
            // Idling after each selection runs what the list posts in response, so rows appended
            // because of it are counted before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The questions of an answer list's rows, in order. */
    public static List<String> questions(AbsListView list) {
        List<String> q = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is cast to Cards_model, so a row whose item is another type throws
            // ClassCastException, and a null item throws NullPointerException.
            q.add(((Cards_model) list.getItemAtPosition(i)).getQuestion());
        }
        return q;
    }

    /** A finger drag on the view from y0 to y1 in steps, then the finger lifts. */
    public static void drag(View v, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            // Index 0 is ACTION_DOWN, 6 is ACTION_UP, and 1 to 5 are ACTION_MOVE; all share down
            // time t, with event times 16 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y moves in five equal integer steps, and the lift repeats y1 because min(i, 5) caps
            // the fraction at 5/5; for y0 = 100 and y1 = 400 the events are at 100, 160, 220, 280,
            // 340, 400, 400, all at x = 50.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 50, y0 + (y1 - y0) * Math.min(i, 5) / 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The host's part that a device does, before the app starts: {@code /data/data/<package>} becomes a
     * link to the data folder Robolectric gives the application (what an earlier run left there is
     * replaced), and URL.getContent() gives the connection's InputStream, as on Android.
     */
    public static void host(Context context) throws IOException {
        // This is an absolute host path; if the JVM cannot write under /data/data,
        // createDirectories or createSymbolicLink throws IOException.
        Path device = Paths.get("/data/data", context.getPackageName());
        // Files.delete on a symbolic link removes only the link, never the folder it points to.
        if (Files.isSymbolicLink(device) || Files.isRegularFile(device)) {
            Files.delete(device);
        } else if (Files.isDirectory(device)) {
            // A real directory is emptied deepest first: reverse path order puts pkg/a/b before
            // pkg/a before pkg. Files.walk does not follow links, so no linked folder is entered.
            try (Stream<Path> old = Files.walk(device)) {
                for (Path p : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(p);
                }
            }
        }
        Files.createDirectories(device.getParent());
        // createSymbolicLink throws FileAlreadyExistsException while anything is still at this
        // path, which is why the cleanup above runs first.
        Files.createSymbolicLink(device, context.getDataDir().toPath());
        // The factory can be set only once per JVM; holding the URLConnection class lock across
        // the check and the set keeps two threads from both passing the check.
        synchronized (URLConnection.class) {
            if (System.getProperty("host.contentHandler") == null) { // a second set throws
                // The MIME type argument is ignored, so every content type gets this handler; the
                // caller of getContent() receives an open stream and must close it.
                URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                    @Override
                    public Object getContent(URLConnection c) throws IOException {
                        return c.getInputStream();
                    }
                });
                // The flag is a JVM-wide system property, like the factory itself, so later calls
                // in the same JVM skip the set.
                System.setProperty("host.contentHandler", "stream");
            }
        }
    }

    /**
     * Copies the shipped cards.sqlite into the app's own files/ta, as MainActivity.lookDate does, for a
     * test that needs the database without running the splash.
     */
    public static void installCardsDb(Context context) throws IOException {
        File ta = new File(context.getFilesDir(), "ta");
        // mkdirs returns false rather than throwing when ta exists or cannot be made; a real
        // failure surfaces as IOException from Files.copy.
        ta.mkdirs();
        try (InputStream in = context.getAssets().open("cards.sqlite")) {
            // REPLACE_EXISTING makes a repeat call overwrite the earlier copy instead of throwing
            // FileAlreadyExistsException.
            Files.copy(in, new File(ta, "cards.sqlite").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
