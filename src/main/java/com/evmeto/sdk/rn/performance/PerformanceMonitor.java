/*
 * Keeps one timing record per React Native module while it loads, covering bundle readiness,
 * start, JS start, first render and load end, and then hands the finished record off for
 * reporting. createLoadTimeInfo must run first, because it sorts the bundle's cache state and
 * stores the record in a map keyed by module name. Every later record call looks the record up
 * there and does nothing if none exists. The map is guarded by one lock, but the record's fields
 * are written after that lock is released. finishLoad ends the cycle by scheduling the report and
 * dropping the entry.
 */
package com.evmeto.sdk.rn.performance;

import android.text.TextUtils;

import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Description：RN性能监控
 *
 */
public class PerformanceMonitor {

    private static final String LOG_TAG = "ReactNativeJS";
    /**
     * This is the upper bound on stored records. Only finishLoad checks it, and once the count
     * exceeds it the whole map is cleared rather than single entries being evicted.
     */
    private static final int MAX_CACHE_SIZE = 100;
    private static final int SLOW_LOAD_MS = 2000;
    private static final int VERY_SLOW_LOAD_MS = 3000;
    private static final int MIN_INTERVAL_MS = 500;
    public static final String PERF_KEY = "rn_load_prf";

    /**
     * Maps a module name to its in-progress record. A second createLoadTimeInfo for the same
     * module replaces the earlier record.
     */
    private final Map<String, LoadTimeInfo> loadInfos;
    private final Object lock;

    private static class InstanceHolder {
        private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();

        static PerformanceMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static PerformanceMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    private PerformanceMonitor() {
        loadInfos = new HashMap<>();
        lock = new Object();
    }

    /**
     * Returns null for an empty module name, and also when the host or bundle lookup throws before
     * the record is built. If the exception comes after construction, the record is returned but
     * never stored, so later record calls for the module are ignored.
     */
    public LoadTimeInfo createLoadTimeInfo(String module, long start) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        LoadTimeInfo info = null;
        try {
            DYReactHost reactNativeHost = DYReactApplication.getInstance().getReactNativeHost();
            DYBundle bundle = reactNativeHost.getBundle(module);
            info = new LoadTimeInfo(module, start);
            boolean valid = reactNativeHost.isBundleValid(bundle);
            boolean cached = reactNativeHost.isBundleCached(bundle);
            boolean commonValid = reactNativeHost.isBundleValid(DYBundle.Framework);

            // 2: bundle valid, 1: bundle cached, 0: neither
            if (valid) {
                info.cacheState = 2;
            } else {
                if (cached) {
                    info.cacheState = 1;
                } else {
                    info.cacheState = 0;
                }
            }
            // This is tracked apart from cacheState, so an invalid shared Framework bundle is
            // noted even when the module's own bundle is valid.
            info.frameworkUnavailable = !commonValid;

            synchronized (lock) {
                loadInfos.put(module, info);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, LOG_TAG, e.getMessage(), e);
        }
        return info;
    }

    public void recordBundleReady(String module, long t) {
        LoadTimeInfo info;
        synchronized (lock) {
            info = loadInfos.get(module);
        }
        if (info == null) {
            return;
        }
        // Only the first positive time is kept, so repeated callbacks do not move the mark. Zero
        // or negative times are ignored, and the other single-shot marks below follow the same
        // rule.
        if (info.bundleReadyTime == 0 && t > 0) {
            info.bundleReadyTime = t;
        }
    }

    public void setSuccess(String module, boolean success) {
        LoadTimeInfo info;
        synchronized (lock) {
            info = loadInfos.get(module);
        }
        if (info == null) {
            return;
        }
        info.success = success;
    }

    public void recordStart(String module, long t) {
        LoadTimeInfo info;
        synchronized (lock) {
            info = loadInfos.get(module);
        }
        if (info == null) {
            return;
        }
        if (info.startTime == 0 && t > 0) {
            info.startTime = t;
        }
    }

    public void recordFirstRender(String module, long t) {
        LoadTimeInfo info;
        synchronized (lock) {
            info = loadInfos.get(module);
        }
        if (info == null) {
            return;
        }
        // Unlike the other marks, a later render can overwrite the stored one. For a stored 1000,
        // a new 1300 replaces it (difference 300) and 1600 is ignored (difference 600). Any
        // earlier time, such as 800, also replaces it, because its difference is negative.
        if (t > 0 && (info.firstRenderTime == 0 || t - info.firstRenderTime < MIN_INTERVAL_MS)) {
            info.firstRenderTime = t;
        }
    }

    public void recordJsStart(String module, long t) {
        LoadTimeInfo info;
        synchronized (lock) {
            info = loadInfos.get(module);
        }
        if (info == null) {
            return;
        }
        if (info.jsStartTime == 0 && t > 0) {
            info.jsStartTime = t;
        }
    }

    public void recordLoadEnd(String module, long t) {
        LoadTimeInfo info;
        synchronized (lock) {
            info = loadInfos.get(module);
        }
        if (info == null) {
            return;
        }
        if (info.loadEndTime == 0 && t > 0) {
            info.loadEndTime = t;
        }
    }

    public void finishLoad(String module, long t) {
        final LoadTimeInfo info;
        synchronized (lock) {
            info = loadInfos.get(module);
        }
        if (info == null) {
            return;
        }

        // The finish time acts as a one-shot guard, so the report is scheduled only for the first
        // positive time. subscribeOn moves the work to the io scheduler, so reportLoadInfo does
        // not run on the caller's thread.
        if (info.finishTime == 0 && t > 0) {
            info.finishTime = t;
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    reportLoadInfo(info);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }

        // The entry is removed even when no report was scheduled. Later record calls for this
        // module are then no-ops until createLoadTimeInfo runs again.
        synchronized (lock) {
            loadInfos.remove(module);
            if (loadInfos.size() > MAX_CACHE_SIZE) {
                loadInfos.clear();
            }
        }
    }


    private void reportLoadInfo(LoadTimeInfo info) {
    }
}
