package com.tellelor.tourisma;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellelor.tourisma.utils.Constants;

import java.net.URI;
import java.util.function.BooleanSupplier;

import tourisma.server.StandInServer;

/** Shared by the tests: one server stand-in per test JVM, and waiting on the main looper. */
public final class TestSupport {

    private static StandInServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once, on the free port that the build reserved for Constants.SERVER_URL. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(URI.create(Constants.SERVER_URL).getPort());
        }
        return server;
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
