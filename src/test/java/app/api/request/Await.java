/*
 * Polls a condition in Robolectric tests while running the main looper, so callbacks posted to the
 * main thread get to run.
 */
package app.api.request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public class Await {

    /** Runs the main looper until done holds, for five seconds at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, which comes to about five seconds plus idle
        // time. The loop stops early once done holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never became true within the limit.
        assertTrue(done.getAsBoolean());
    }
}
