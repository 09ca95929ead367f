/*
 * Registered as a JUnit RunListener, it clears the JVM-wide default uncaught-exception handler
 * after every test, whether the test passed or failed.
 */
package com.evmeto.trendybox;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test host (named in surefire's configuration): on a device each start of the app has its own
 * process, so the crash handler that MainApplication installs ends with it. Here many tests share
 * one JVM; the handler one test's app installed is taken down when that test ends, so a later test
 * on a plain Application isn't ended by it.
 */
public class OneProcessPerTest extends RunListener {
    @Override
    public void testFinished(Description description) {
        // null leaves uncaught exceptions to each thread's group, which prints them and ends only
        // that thread.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
