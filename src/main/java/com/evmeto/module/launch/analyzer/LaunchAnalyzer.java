/*
 * Collects launch-timing events in one shared, lazily created instance. logEvent timestamps each
 * named event unless analysis is disabled. onFirstScreenReady and onMainPageReady each set a flag,
 * and once both are set a single main_page_launcher_time event is logged. Recording main_page_end
 * with no custom_category_time mark while the UI is still shown schedules a task on
 * LauncherScheduler that disables logging, resets the instance and clears the shared reference.
 * applicationCreateDuration and uiHidden are written by the application's lifecycle callbacks.
 */
package com.evmeto.module.launch.analyzer;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.utils.scheduler.LauncherScheduler;

import java.util.HashMap;

import rx.Single;
import rx.Subscriber;

public class LaunchAnalyzer {
    public static PatchRedirect patchRedirect;
    public static long appStartTime;
    public static long applicationCreateDuration;
    public static LaunchAnalyzer instance;
    // Set once the app's UI has been hidden (trim memory level 20)
    public static boolean uiHidden;
    // Cleared when the launcher starts; set once the app has gone to the background
    public static boolean backgrounded;
    /**
     * Guards main_page_launcher_time so it is logged at most once per process.
     */
    public static boolean launchLogged;
    public static long mainStartTime;
    /**
     * Event name to wall-clock millis; logging the same event again overwrites the earlier time.
     */
    public final HashMap<String, Long> timestamps = new HashMap<>();
    public static final boolean DEBUG = false;
    public static final String TAG = "LaunchAnalyzer";
    public static boolean firstScreenReady = false;
    public static boolean mainPageReady = false;
    public static boolean DISABLED = false;

    /**
     * Stores the event's time; main_page_end is the only event that can trigger the
     * end-of-analysis task.
     */
    private void recordTimestamp(String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "05534633", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.timestamps.put(event, Long.valueOf(System.currentTimeMillis()));
        if ("main_page_end".equals(event)) {
            // If a custom_category_time mark was recorded earlier, no end task is scheduled.
            if (this.timestamps.containsKey("custom_category_time")) {
                return;
            }
            // With the UI hidden, the instance is kept and logging stays enabled.
            if (!uiHidden) {
                // Emits a single true on LauncherScheduler; onNext casts it to Boolean and hands
                // it to handleValue, and errors are ignored.
                Single.just(true).subscribeOn(LauncherScheduler.getInstance()).subscribe(new Subscriber() {
                    public static PatchRedirect patchRedirect;

                    @Override // rx.Observer
                    public void onCompleted() {
                    }

                    @Override // rx.Observer
                    public void onError(Throwable throwable) {
                    }

                    public void handleValue(Boolean value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "0d769d88", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Logging is disabled before the instance is cleared, so later logEvent
                        // calls return before getInstance and do not create a new instance.
                        LaunchAnalyzer.setDisabled(true);
                        LaunchAnalyzer.finishAnalysis(LaunchAnalyzer.this);
                        LaunchAnalyzer.setInstance((LaunchAnalyzer) null);
                    }

                    @Override // rx.Observer
                    public void onNext(Object value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "dd747f84", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleValue((Boolean) value);
                    }
                });
            }
        }
    }

    /**
     * Returns its argument, e.g. setDisabled(true) sets DISABLED and returns true.
     */
    public static boolean setDisabled(boolean disabled) {
        DISABLED = disabled;
        return disabled;
    }

    public static LaunchAnalyzer setInstance(LaunchAnalyzer launchAnalyzer) {
        instance = launchAnalyzer;
        return launchAnalyzer;
    }

    public static void onFirstScreenReady() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a5d55e3a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        firstScreenReady = true;
        logLaunchCompletion();
    }

    public static void onMainPageReady() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6d4081e6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mainPageReady = true;
        logLaunchCompletion();
    }

    public static void finishAnalysis(LaunchAnalyzer launchAnalyzer) {
        if (PatchProxy.proxy(new Object[]{launchAnalyzer}, null, patchRedirect, true, "ecf389c1", new Class[]{LaunchAnalyzer.class}, Void.TYPE).isSupport) {
            return;
        }
        launchAnalyzer.reset();
    }

    public static void logLaunchCompletion() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6d606409", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The two ready calls may come in either order; the second one to arrive logs the event
        // and launchLogged stops any repeat.
        if (firstScreenReady && mainPageReady && !launchLogged) {
            logEvent("main_page_launcher_time");
            launchLogged = true;
        }
    }

    public static void logEvent(String event) {
        // DISABLED is checked only after the proxy check; once it is set, every event is dropped.
        if (PatchProxy.proxy(new Object[]{event}, null, patchRedirect, true, "41bb1b9f", new Class[]{String.class}, Void.TYPE).isSupport || DISABLED) {
            return;
        }
        getInstance().recordTimestamp(event);
    }

    private void reset() {
    }

    /**
     * Lazily creates the shared instance on the first call; synchronized so that concurrent first
     * calls create only one.
     */
    public static synchronized LaunchAnalyzer getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8ace6ebd", new Class[0], LaunchAnalyzer.class);
        if (proxy.isSupport) {
            return (LaunchAnalyzer) proxy.result;
        }
        if (instance == null) {
            instance = new LaunchAnalyzer();
        }
        return instance;
    }
}
