/*
 * Process-wide entry point for background work. Every submit, execute and schedule call first
 * hands the runnable to the Watcher with the debug flag, then passes it to the Dispatcher's
 * matching pool and returns the Future. RequestManagers are kept per context in a weak map, so
 * work posted for one context can be cancelled together through release(context). The single
 * instance is built lazily.
 */
package com.evmeto.lib.utils.workmanager;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;

import java.util.WeakHashMap;
import java.util.concurrent.Future;

/**
 * The app's background work: one manager for the process, on a Dispatcher's threads, with a
 * Watcher timing each piece of work in debug builds.
 */
public class DYWorkManager {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile DYWorkManager instance;
    private static final WeakHashMap<Context, RequestManager> REQUEST_MANAGERS = new WeakHashMap<>();

    public final Dispatcher dispatcher = new Dispatcher();
    public final Watcher watcher;

    private DYWorkManager() {
        // Copied when the one instance is built. The value of DYEnvConfig.debug at that moment is
        // what watched() passes on.
        Utils.isDebug = DYEnvConfig.debug;
        watcher = new Watcher(dispatcher);
    }

    /**
     * The context is not read; every caller gets the same instance.
     */
    public static DYWorkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DYWorkManager.class) {
                // Checked again inside the lock, so two threads racing here build only one
                // manager.
                if (instance == null) {
                    instance = new DYWorkManager();
                }
            }
        }
        return instance;
    }

    public static DYWorkManager with(Context context) {
        return getInstance(context);
    }

    /**
     * Every entry point passes through here, so each runnable is handed to the Watcher, with the
     * debug flag, before it reaches a pool.
     */
    private NamedRunnable watched(NamedRunnable runnable) {
        watcher.attachWatchListener(runnable, Utils.isDebug);
        return runnable;
    }

    /**
     * Runs the work at once on a pool thread.
     */
    public Future<?> submit(NamedRunnable runnable) {
        return dispatcher.submit(watched(runnable));
    }

    /**
     * Runs the work on the one queue thread, after the work queued before it.
     */
    public Future<?> execute(NamedRunnable runnable) {
        return dispatcher.enqueue(watched(runnable));
    }

    /**
     * Runs the work after delayMillis, then every periodMillis when that is above 0.
     */
    public Future<?> schedule(NamedRunnable runnable, long delayMillis, long periodMillis) {
        // A delay of 500 with period 0 runs once after half a second. A delay of 0 with period
        // 1000 runs now, then every second until its Future is cancelled.
        return dispatcher.schedule(watched(runnable), delayMillis, periodMillis);
    }

    public Future<?> schedulePeriodic(NamedRunnable runnable, long delayMillis, long periodMillis) {
        return schedule(runnable, delayMillis, periodMillis);
    }

    public static RequestManager getRequestManager(Context context) {
        synchronized (REQUEST_MANAGERS) {
            // One manager per context, created on first request. The weak key lets the entry
            // vanish once the context is collected.
            RequestManager manager = REQUEST_MANAGERS.get(context);
            if (manager == null) {
                manager = new RequestManager(getInstance(context));
                REQUEST_MANAGERS.put(context, manager);
            }
            return manager;
        }
    }

    /**
     * Cancels the work still pending for this context.
     */
    public static void release(Context context) {
        RequestManager manager;
        synchronized (REQUEST_MANAGERS) {
            // Removed under the lock and cancelled outside it. A context without a manager does
            // nothing.
            manager = REQUEST_MANAGERS.remove(context);
        }
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * The pools' and threads' state, for crash reports.
     */
    public static String getThreadInfo() {
        return instance == null ? "" : instance.watcher.getDebugInfo();
    }
}
