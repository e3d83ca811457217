/*
 * Both helpers alternate between draining the main looper and sleeping 10 ms, so callbacks that
 * worker threads post to the looper actually run. until stops when a condition holds and gives up
 * after 30 seconds. settle stops after a quiet spell.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Lets a test wait for the app's network answers: Retrofit runs each call on its own thread and posts
 * the callback to the main looper, which a Robolectric test has to run itself.
 */
public final class Await {

    private Await() {
    }

    /**
     * Runs what is posted to the main looper, with real time for worker threads, until done says so.
     * A condition that throws (a view or adapter not built yet) counts as not done.
     */
    public static void until(Callable<Boolean> done) {
        long deadline = System.currentTimeMillis() + 30000;
        // The last exception from done becomes the cause of the timeout error, which shows why the
        // condition never became true.
        Exception last = null;
        while (true) {
            try {
                if (done.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting", last);
            }
            // The check runs before the looper is drained, so a condition that already holds
            // returns without running any pending work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending network calls finish: runs the main looper until nothing new arrives for a while. */
    public static void settle() {
        try {
            for (int quiet = 0; quiet < 30; quiet++) {
                if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                    // A round that finds pending work resets quiet, so settle returns only after
                    // about 30 consecutive empty rounds (roughly 300 ms of sleep). It has no
                    // deadline and keeps going while work keeps arriving.
                    quiet = 0;
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
