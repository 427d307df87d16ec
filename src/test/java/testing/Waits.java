/*
 * Polling helpers for app work done on other threads: each loop checks a condition, drives the
 * main looper between checks so that posted results are delivered, and throws AssertionError on
 * timeout.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work the app does on its own threads, running the main looper meanwhile. */
public final class Waits {
    private Waits() {
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        // Queued main-thread work runs once before the first check, so a condition it satisfies
        // passes without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast text is added to show what the app last told the user.
                throw new AssertionError("timed out waiting for " + what
                        + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As until, but lets the main looper's clock run 20 ms a turn (for delayed posts); fails after timeoutMs. */
    public static void ticking(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The looper's clock moves 20 ms per turn, so a post delayed by 500 ms runs after
            // about 25 turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
