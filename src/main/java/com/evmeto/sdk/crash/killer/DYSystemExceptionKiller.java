/*
 * install posts one task to the main looper, and that task calls Looper.loop again and again in an
 * endless loop, so an exception escaping a message ends only that inner call. isSystemException
 * then decides what happens next: log the exception and enter the loop again, or hand it to the
 * thread's handler and stop guarding. Calling install more than once has no further effect.
 */
package com.evmeto.sdk.crash.killer;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.dylog.DYLogSdk;

/**
 * Keeps the main thread alive through exceptions thrown from the system's own code: the main
 * loop is run inside a guard, and an exception whose stack holds no frame of the app is logged
 * and the loop goes on. Any other exception goes to the thread's uncaught-exception handler.
 */
public class DYSystemExceptionKiller {
    /**
     * Set under the class lock so that the guard task is posted only once.
     */
    private static boolean installed;

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    if (!isSystemException(e)) {
                        Thread thread = Thread.currentThread();
                        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
                        // The return ends the guard task, so after an exception from app code the
                        // main loop is no longer wrapped.
                        return;
                    }
                    DYLogSdk.error("SystemExceptionKiller", android.util.Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * True when no frame of the stack (or of its causes) belongs to the app's own packages, this
     * guard aside.
     */
    public static boolean isSystemException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                String name = element.getClassName();
                // Frames of this class are skipped because every exception it catches has passed
                // through its own loop.
                if (name.startsWith(DYSystemExceptionKiller.class.getName())) {
                    continue;
                }
                if (name.startsWith("com.evmeto.") || name.startsWith("tv.douyu.")) {
                    return false;
                }
            }
        }
        return true;
    }
}
