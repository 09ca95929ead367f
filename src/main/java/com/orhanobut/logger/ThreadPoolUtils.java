/*
 * Runs tasks one at a time in submission order on one shared thread; the executor is never shut
 * down here.
 */
package com.orhanobut.logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the logger's file work, run in order.
 */
public class ThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
