package me.dordalio.shengwudashi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for the tests: the device's database folder, and waiting for other threads. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Puts the shipped cards.sqlite where database/BaseData opens it (on a device MainActivity.lookDate
     * copies it there, into the app's files folder).
     */
    public static void installCardsDb(Context context) throws IOException {
        File db = new File("/data/data/me.dordalio.shengwudashi/files/ta/cards.sqlite");
        db.getParentFile().mkdirs();
        File tmp = File.createTempFile("cards", ".tmp", db.getParentFile());
        try (InputStream in = context.getAssets().open("cards.sqlite")) {
            Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(tmp.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
