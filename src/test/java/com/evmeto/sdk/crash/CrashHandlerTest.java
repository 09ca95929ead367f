/*
 * Throws an uncaught exception on a new thread and checks that the installed crash handler records
 * app info and asks the process to exit. trapExit comes before the throw, so the exit request is
 * recorded and can be checked with exitRequested, and releaseExit in finally undoes the trap.
 */
package com.evmeto.sdk.crash;

import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The application installs the crash handler when it attaches; an exception nobody catches is
 * reported with the app's package info, then the process ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.CrashHandlerTest")
public class CrashHandlerTest {
    @Test
    public void uncaughtExceptionIsReportedThenTheProcessEnds() throws Exception {
        assertSame(DYCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // the handler asks the patch server for an exception patch
        StubServer server = AppTestEnv.start();
        AppTestEnv.trapExit();
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker");
            worker.start();
            // join waits at most 20 seconds; if the handler takes longer, the assertions run
            // before it is done.
            worker.join(20000);
            // extraInfo is filled with the package info while the crash is handled, so its
            // versionName is read here.
            assertEquals("1.0.7", DYCrashHandler.getInstance().extraInfo.get("versionName"));
            assertTrue(AppTestEnv.exitRequested());
        } finally {
            AppTestEnv.releaseExit();
            server.stop();
        }
    }
}
