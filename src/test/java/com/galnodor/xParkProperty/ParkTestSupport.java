package com.galnodor.xParkProperty;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import parkserver.ParkServer;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// The parking server stand-in, started once for the whole run at the address the build sets, and
// the waiting that its answers need.
final class ParkTestSupport {
    private static ParkServer server;

    /**
     * One server for the whole run, built on first use from the xpark.data and xpark.base_url
     * properties. synchronized so two callers cannot build two.
     */
    static synchronized ParkServer server() throws IOException {
        if (server == null) {
            server = new ParkServer(System.getProperty("xpark.data"), System.getProperty("xpark.base_url"));
        }
        return server;
    }

    // Stores what a successful login stores.
    static void loggedIn(String user, String parkId) throws IOException {
        // Starts the server as well, because pages built after this send requests at once. commit
        // writes before returning, so the next activity reads the values.
        server();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putInt("logined", 1).putString("user", user).putString("parkId", parkId).commit();
    }

    // Runs the main looper's tasks one at a time, moving the clock on a millisecond after each,
    // until the condition holds: the app's HTTP answers arrive on it, and animations that post
    // themselves again at once still come to an end.
    static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A real-time limit of 10 s. The looper's clock is moved separately below.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            // When idle, sleeps so HTTP answers from other threads can be posted.
            if (looper.isIdle()) Thread.sleep(2);
            else looper.runOneTask();
            // One millisecond per pass lets delayed posts come due. Self-reposting animations
            // still end.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    // Lets the main looper run for this much of its clock.
    static void settle(long millis) throws Exception {
        // Measured on the looper's clock, which waitFor moves 1 ms per pass, so settle(20) takes
        // at least 20 passes.
        final long until = SystemClock.uptimeMillis() + millis;
        waitFor(() -> SystemClock.uptimeMillis() >= until);
    }
}
