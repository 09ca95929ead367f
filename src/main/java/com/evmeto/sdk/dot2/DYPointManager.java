/*
 * Collects tracking events ("dots") from calling threads and hands them to one background
 * DispatchThread, which turns each request into a Dot and passes it to DotFlow. Callers go through
 * getInstance, which yields a fresh NullPointManager while enabled is false. addDot and
 * addForceDot check the key, then either queue a pooled DotRequest or, before init has finished,
 * park the call in uninitializedCache. initWithConfig must run first: it stores the Application
 * and DotInit, attaches lifecycle observers, creates and starts the thread, sets initialized and
 * replays the parked calls. Upload, flush and exit requests travel the same queue, and
 * DispatchThread.run maps each one to a DotFlow call.
 */
package com.evmeto.sdk.dot2;

import android.app.Application;
import android.os.Process;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.boostid.BoostIdManager;
import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.bean.UnInitializedDotCache;
import com.evmeto.sdk.dot2.filter.IDotFilter;
import com.evmeto.sdk.dot2.net.DotHttpUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;

public class DYPointManager {

    /**
     * Lazily created singleton; getInstance builds it only while enabled is true, and does so
     * under the class lock.
     */
    public static DYPointManager instance;

    public static PatchRedirect patchRedirect;

    /**
     * Global switch read on every getInstance call. Once it is false, getInstance returns a new
     * NullPointManager each time, even if instance already exists, and startDispatch returns
     * before creating the client or the thread.
     */
    public static boolean enabled = true;
    public static Application application;

    public static void setEnabled(boolean enabled) {
        DYPointManager.enabled = enabled;
    }

    /**
     * Set from config.autoFlush in initWithConfig. When true, addDot and addForceDot run
     * DotExtCommonHelper.fillCommonParams on the ext on the calling thread, before the request is
     * queued or cached.
     */
    public static boolean extCommonEnabled = false;

    public static final String TAG = "dy_dot_new";

    /**
     * Set by initWithConfig; startDispatch reads its HTTP client, so it must be assigned before
     * startDispatch runs.
     */
    public static DotInit dotInit;
    /**
     * Copied from config.logEnabled. When true, initWithConfig queues one flush after startup;
     * when false, addExitDot throws in debug builds.
     */
    public static boolean supportExitDot = false;

    /**
     * Volatile so that addDot on any thread sees the flag written by initWithConfig without
     * locking; cacheUninitialized re-reads it under the uninitializedCache lock.
     */
    public static volatile boolean initialized = false;
    /**
     * Assigned in startDispatch from DispatchThread.getInstance; the request methods use it
     * directly, so they rely on init having run.
     */
    public DispatchThread dispatchThread;

    /**
     * Holds calls made before init and is guarded by its own monitor; replayCachedDots reads it
     * after initialized is set and leaves the entries in place.
     */
    public List<UnInitializedDotCache> uninitializedCache = new ArrayList<>();

    public OkHttpClient httpClient;

    public static DYPointManager getInstance() {
        // When PatchProxy reports isSupport, its result is returned instead of running the body;
        // most methods in these files open with the same check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e3406cc4", new Class[0], DYPointManager.class);
        if (proxy.isSupport) {
            return (DYPointManager) proxy.result;
        }

        if (!enabled) {
            // Built on each call while disabled and never stored in instance.
            return new NullPointManager();
        }

        // Double-checked creation: the second null test inside the class lock stops two racing
        // threads from each building an instance.
        if (instance == null) {
            synchronized (DYPointManager.class) {
                if (instance == null) {
                    instance = new DYPointManager();
                }
            }
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private void startDispatch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4ed8f8b7", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        if (!enabled) {
            return;
        }

        // With no client from DotInit a default OkHttpClient is built; otherwise the supplied
        // client is passed through DotHttpUtils.stripInterceptors and the result is kept.
        if (dotInit.getHttpClient() == null) {
            httpClient = new OkHttpClient.Builder()
                    .build();
        } else {
            httpClient = DotHttpUtils.stripInterceptors(dotInit.getHttpClient());
        }
        // getInstance throws unless DispatchThread.createInstance ran before it, which is why
        // initWithConfig creates the thread before calling startDispatch.
        dispatchThread = DispatchThread.getInstance();
        // Starts the loop in run that drains requestQueue.
        dispatchThread.start();
    }

    public void flush() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "364565e1", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // Before init there is no thread to receive it, so the flush is dropped rather than
        // cached.
        if (!initialized) {
            return;
        }
        if (dispatchThread != null) {
            DotRequest request = DispatchThread.obtainRequest(dispatchThread);
            // run routes REQUEST_FLUSH to dotFlow.restoreExitDot.
            request.type = REQUEST_FLUSH;
            DispatchThread.enqueue(dispatchThread, request);
        }
    }

    private void replayCachedDots() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "94df1d80", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // Runs inside the cache lock, so no caller can append while the list is walked. Each entry
        // goes back through addDot or addForceDot, which now see initialized as true and queue
        // directly. They also apply the key check again and, if enabled, fillCommonParams.
        synchronized (uninitializedCache) {
            if (!uninitializedCache.isEmpty()) {
                for (UnInitializedDotCache cache : uninitializedCache) {
                    if (cache.force) {
                        addForceDot(cache.key, cache.ext);
                    } else {
                        addDot(cache.key, cache.ext);
                    }
                }
            }
        }
    }

    public void addDot(@NonNull String key, DotExt ext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, ext}, this, patchRedirect, false, "16b180c2", new Class[]{String.class, DotExt.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // only keys whose third character is '2' are accepted
        if (key.length() < 3 || !key.startsWith("2", 2)) {
            return;
        }

        // Logs at info for every accepted key, before it is known whether the dot will be queued
        // or cached.
        MasterLog.info("addDot, key是 " + key);
        if (extCommonEnabled) {
            DotExtCommonHelper.fillCommonParams(ext);
        }

        // Fast path without the lock; a false reading is checked again inside cacheUninitialized.
        if (initialized) {
            // Request objects come from the thread's pool; recycleRequest resets them and returns
            // them to it after run handles them.
            DotRequest request = DispatchThread.obtainRequest(dispatchThread);
            request.key = key;
            request.ext = ext;
            // run turns REQUEST_ADD into dotFlow.enqueueDot.
            request.type = REQUEST_ADD;
            DispatchThread.enqueue(dispatchThread, request);
        } else {
            cacheUninitialized(key, ext, false);
        }
    }

    /**
     * Same path as addDot except for the request type, which makes run hand the built dot to
     * dotFlow.reportImmediately instead of enqueueDot. A cached entry carries force=true, so
     * replay calls this method again.
     */
    public void addForceDot(@NonNull String key, DotExt ext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, ext}, this, patchRedirect, false, "c94feef1", new Class[]{String.class, DotExt.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // only keys whose third character is '2' are accepted
        if (key.length() < 3 || !key.startsWith("2", 2)) {
            return;
        }

        MasterLog.info("addForceDot, key是 " + key);
        if (extCommonEnabled) {
            DotExtCommonHelper.fillCommonParams(ext);
        }

        if (initialized) {
            DotRequest request = DispatchThread.obtainRequest(dispatchThread);
            request.key = key;
            request.ext = ext;
            request.type = REQUEST_ADD_FORCE;
            DispatchThread.enqueue(dispatchThread, request);
        } else {
            cacheUninitialized(key, ext, true);
        }
    }


    public static void init(@NonNull Application application, @NonNull DotInit dotInit_) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{application, dotInit_}, null, patchRedirect, true, "74bbde74", new Class[]{Application.class, DotInit.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        BoostIdManager.INSTANCE.registerObserver(12 * 60 * 60L);
        initWithConfig(application, new InitConfig.Builder(dotInit_)
                .setLogEnabled(true)
                .build());
    }

    /**
     * Order matters: the fields are set first, then the observers and the launch notification,
     * then the thread is created and started. Only then is initialized set, so no addDot call
     * queues onto a thread that does not yet exist; cached calls are replayed last.
     */
    public static void initWithConfig(@NonNull Application application, @NonNull InitConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{application, config}, null, patchRedirect, true, "6d3ec988", new Class[]{Application.class, InitConfig.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        DotInit init = config.init;
        // Missing arguments fail fast with a NullPointerException before any static state is
        // touched.
        if (init == null || application == null) {
            throw new NullPointerException("args must not be null");
        }

        DYPointManager.application = application;
        dotInit = init;
        supportExitDot = config.logEnabled;
        extCommonEnabled = config.autoFlush;

        // Observers are attached before notifyLaunch and before DispatchThread.createInstance;
        // DotCacheObserver.onLaunch only schedules delayed work and does not enqueue right
        // away.
        AbsLifecycle lifecycle = new DotLifecycleCallback("DotLifecycleCallback");
        // sessionObserver and blackListObserver are also passed to DispatchThread.createInstance,
        // so the lifecycle and the dispatch thread share these two instances.
        SessionObserver sessionObserver = new SessionObserver();
        lifecycle.addObserver(sessionObserver);
        BlackListObserver blackListObserver = new BlackListObserver(init);
        lifecycle.addObserver(blackListObserver);
        // config.cacheTimeout becomes DotCacheObserver.delaySeconds, which onLaunch multiplies by
        // 1000 when it schedules the periodic upload.
        DotCacheObserver cacheObserver = new DotCacheObserver(config.cacheTimeout);
        lifecycle.addObserver(cacheObserver);
        lifecycle.notifyLaunch();
        ForebackManager.getInstance().addForeback(lifecycle);

        // 创建线程
        DispatchThread.createInstance(config, sessionObserver, blackListObserver);
        getInstance().startDispatch();

        // On a repeated call this only logs; the assignments, observers and thread creation above
        // have already been redone.
        if (initialized) {
            MasterLog.error(TAG, "DYPointManager has already been initialized!");
        } else {
            initialized = true;
        }

        // When exit dots are supported, one flush is queued at startup, which run maps to
        // dotFlow.restoreExitDot.
        if (supportExitDot) {
            getInstance().flush();
        }

        // Replay runs after initialized is true, so each entry re-enters addDot or addForceDot and
        // is queued directly.
        getInstance().replayCachedDots();
    }

    /**
     * Called from DotCacheObserver.onForeground; run maps REQUEST_UPLOAD_CACHED to
     * dotFlow.saveDotsToCache. Unlike addDot, it has no initialized check and uses dispatchThread
     * as it is.
     */
    public void uploadCached() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "81936c7b", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.type = REQUEST_UPLOAD_CACHED;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Called by the periodic job scheduled in DotCacheObserver.onLaunch; run maps
     * REQUEST_UPLOAD_PERIODIC to dotFlow.uploadAll.
     */
    public void uploadPeriodic() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6e753105", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.type = REQUEST_UPLOAD_PERIODIC;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Reached when initialized was seen false; if init completed meanwhile the request is queued
     * directly. Each entry keeps the key, the ext and the force flag for replayCachedDots.
     */
    private void cacheUninitialized(String key, DotExt ext, boolean force) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, ext, new Byte(force ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "598ba4aa", new Class[]{String.class, DotExt.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // replayCachedDots takes the same lock after initialized is set. A false reading here
        // therefore means the entry is added before replay walks the list, never after it.
        synchronized (uninitializedCache) {
            if (!initialized) {
                uninitializedCache.add(new UnInitializedDotCache(key, ext, force));
                return;
            }
        }
        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.key = key;
        request.ext = ext;
        // The force flag picks the request type, so run chooses reportImmediately or enqueueDot
        // just as the original call would have.
        request.type = force ? REQUEST_ADD_FORCE : REQUEST_ADD;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * don't need ext params
     *
     * @param key
     */
    public void addDotWithoutExt(@NonNull String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "c1c6b1d6", new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // Passes a null ext. getDot then leaves every ext-derived field unset, and
        // fillCommonParams receives null if extCommonEnabled is on.
        addDot(key, null);
    }

    public void trackFind(String logTag, boolean enabled, boolean autoRelease) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{logTag, new Byte(enabled ? (byte) 1 : (byte) 0), new Byte(autoRelease ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4bfa7eb0", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // Only forwards the three settings to DYFindDotHelper; no request is queued.
        DYFindDotHelper.getInstance().configure(logTag, enabled, autoRelease);
    }

    /**
     * Unlike addDot, a call before init is dropped, not cached. The dot is also built on the
     * calling thread through enqueueEvent rather than through the queue.
     */
    public void addExitDot(@NonNull String key, DotExt ext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, ext}, this, patchRedirect, false, "d94f8449", new Class[]{String.class, DotExt.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // Only debug builds throw when exit dots are unsupported; in release builds the call
        // continues to the checks below.
        if (!supportExitDot && DYEnvConfig.debug) {
            throw new RuntimeException("don't support save app exit dot");
        }

        if (!initialized) {
            return;
        }

        if (dispatchThread != null) {
            DispatchThread.enqueueEvent(dispatchThread, key, ext);
        }
    }

    /**
     * Called from DotCacheObserver.onBackground; run maps REQUEST_UPLOAD_EXIT to
     * dotFlow.restorePendingDots.
     */
    public void uploadOnExit() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4bbb03e4", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.type = REQUEST_UPLOAD_EXIT;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Mutable, pooled message carried through requestQueue. Key and ext are set only for the two
     * add types, and recycleRequest clears all three fields before reuse.
     */
    public static class DotRequest {
        public static PatchRedirect patchRedirect;
        public String key;
        public DotExt ext;
        @DotOperate
        public int type;
    }

    /**
     * Single consumer of requestQueue: filtering, dot building and DotFlow calls in run all happen
     * on this one thread. The exception is dispatchEvent, which runs on whichever thread calls
     * enqueueEvent.
     */
    public static class DispatchThread extends Thread {
        public static PatchRedirect patchRedirect;

        /**
         * Replaced on each createInstance; getInstance refuses to hand out null.
         */
        public static DispatchThread instance;

        /**
         * Unbounded queue, so producers never block when they offer a request.
         */
        public LinkedBlockingQueue<DotRequest> requestQueue = new LinkedBlockingQueue<>();
        /**
         * Keeps up to 10 spare DotRequest objects. acquire on an empty pool yields null, which
         * acquireRequest handles. release into a full pool returns false and leaves the object to
         * the garbage collector.
         */
        public Pools.SynchronizedPool<DotRequest> requestPool = new Pools.SynchronizedPool<>(10);

        public DotInit dotInit;
        public SessionObserver sessionObserver;
        public IDotFilter dotFilter;
        public DotFlow dotFlow;

        /**
         * Builds the DotFlow in which every dot from run ends, handing it the config and the
         * shared blacklist observer.
         */
        public DispatchThread(InitConfig config, SessionObserver sessionObserver_, BlackListObserver blackListObserver) {
            dotInit = config.init;
            sessionObserver = sessionObserver_;
            dotFilter = config.filter;
            dotFlow = new DotFlow(config, blackListObserver);
        }

        public static void createInstance(@NonNull InitConfig config, SessionObserver sessionObserver_, BlackListObserver blackListObserver) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, sessionObserver_, blackListObserver}, null, patchRedirect, true, "dc75e74f", new Class[]{InitConfig.class, SessionObserver.class, BlackListObserver.class}, Void.TYPE);
            if (proxy.isSupport) {
                return;
            }

            instance = new DispatchThread(config, sessionObserver_, blackListObserver);
            // The lowest Java priority is set before the thread starts; run also lowers the OS
            // thread priority to background.
            instance.setPriority(Thread.MIN_PRIORITY);
        }

        public static DispatchThread getInstance() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "93254532", new Class[0], DispatchThread.class);
            if (proxy.isSupport) {
                return (DispatchThread) proxy.result;
            }

            if (instance == null) {
                throw new RuntimeException("you should init DispatchThread.init() fisrt");
            }

            return instance;
        }

        public static DotRequest obtainRequest(DispatchThread dispatchThread) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dispatchThread}, null, patchRedirect, true, "0fc936a6", new Class[]{DispatchThread.class}, DotRequest.class);
            if (proxy.isSupport) {
                return (DotRequest) proxy.result;
            }

            return dispatchThread.acquireRequest();
        }

        private DotRequest acquireRequest() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b6b21330", new Class[0], DotRequest.class);
            if (proxy.isSupport) {
                return (DotRequest) proxy.result;
            }

            // Empty pool: fall back to a fresh object, so callers always get a non-null request.
            DotRequest request = requestPool.acquire();
            if (request == null) {
                request = new DotRequest();
            }
            return request;
        }

        @Override
        public void run() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "982bf690", new Class[0], Void.TYPE);
            if (proxy.isSupport) {
                return;
            }

            // Thread.run with no Runnable target does nothing, so this call has no effect on the
            // loop.
            super.run();
            // Process.setThreadPriority acts on the calling thread, so it has to run inside run
            // rather than where the thread is created.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            //noinspection InfiniteLoopStatement
            while (true) {
                DotRequest request;
                try {
                    // Blocks until a request arrives. An interrupt is ignored and the loop goes on
                    // waiting, so the thread never ends.
                    request = requestQueue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                switch (request.type) {
                    case REQUEST_ADD:
                        // A request is dropped when the filter's accept returns true; with no
                        // filter, every request is built.
                        if (dotFilter == null || !dotFilter.accept(request.key, request.ext)) {
                            if (DYEnvConfig.debug) {
                                StringBuilder sb = new StringBuilder(256);
                                sb.append("Track Event: ")
                                        .append("Key(")
                                        .append(request.key == null ? "null" : request.key)
                                        .append(")   Ext:(")
                                        .append(request.ext == null ? "null" : request.ext.toString())
                                        .append(")");
                                dotInit.log(TAG, sb.toString());
                            }
                            // getDot returns null for a malformed key or any exception, and in
                            // that case nothing reaches DotFlow.
                            Dot dot = Dot.getDot(sessionObserver, request.key, request.ext, dotInit.getDeviceId(),
                                    dotInit.getAppKey(), dotInit.getAppVersion(), dotInit.getCacheExpireTime(), dotInit.getChannelId());
                            if (dot != null) {
                                dotFlow.enqueueDot(dot);
                            }
                        }
                        break;
                    case REQUEST_ADD_FORCE:
                        // Identical to the REQUEST_ADD branch up to the hand-off, where the dot
                        // goes to reportImmediately instead of enqueueDot.
                        if (dotFilter == null || !dotFilter.accept(request.key, request.ext)) {
                            if (DYEnvConfig.debug) {
                                StringBuilder sb = new StringBuilder(256);
                                sb.append("Track Event: ")
                                        .append("Key(")
                                        .append(request.key == null ? "null" : request.key)
                                        .append(")   Ext:(")
                                        .append(request.ext == null ? "null" : request.ext.toString())
                                        .append(")");
                                dotInit.log(TAG, sb.toString());
                            }
                            Dot dot = Dot.getDot(sessionObserver, request.key, request.ext, dotInit.getDeviceId(),
                                    dotInit.getAppKey(), dotInit.getAppVersion(), dotInit.getCacheExpireTime(), dotInit.getChannelId());
                            if (dot != null) {
                                dotFlow.reportImmediately(dot);
                            }
                        }
                        break;
                    // The remaining types carry no key or ext; each one maps to a single DotFlow
                    // call.
                    case REQUEST_UPLOAD_CACHED:
                        dotFlow.saveDotsToCache();
                        break;
                    case REQUEST_UPLOAD_PERIODIC:
                        dotFlow.uploadAll();
                        break;
                    case REQUEST_UPLOAD_EXIT:
                        dotFlow.restorePendingDots();
                        break;
                    case REQUEST_FLUSH:
                        dotFlow.restoreExitDot();
                        break;
                    // Unknown types are ignored but still recycled below.
                    default:
                        break;
                }
                // Every branch ends here and the object returns to the pool, so producers must not
                // touch a request after enqueuing it.
                recycleRequest(request);
            }
        }

        private void offerRequest(DotRequest request) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, "2897027d", new Class[]{DotRequest.class}, Void.TYPE);
            if (proxy.isSupport) {
                return;
            }

            // offer on an unbounded LinkedBlockingQueue succeeds, so its result is not checked.
            requestQueue.offer(request);
        }

        public static void enqueue(DispatchThread dispatchThread, DotRequest request) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dispatchThread, request}, null, patchRedirect, true, "b008ed2d", new Class[]{DispatchThread.class, DotRequest.class}, Void.TYPE);
            if (proxy.isSupport) {
                return;
            }

            dispatchThread.offerRequest(request);
        }

        /**
         * Skips the filter and the debug log used for add requests, and hands the built dot
         * straight to dotFlow.saveExitDot.
         */
        private void dispatchEvent(String key, DotExt ext) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, ext}, this, patchRedirect, false, "9eb44cd4", new Class[]{String.class, DotExt.class}, Void.TYPE);
            if (proxy.isSupport) {
                return;
            }

            Dot dot = Dot.getDot(sessionObserver, key, ext, dotInit.getDeviceId(),
                    dotInit.getAppKey(), dotInit.getAppVersion(), dotInit.getCacheExpireTime(), dotInit.getChannelId());
            if (dot != null) {
                dotFlow.saveExitDot(dot);
            }
        }

        public static void enqueueEvent(DispatchThread dispatchThread, String key, DotExt ext) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dispatchThread, key, ext}, null, patchRedirect, true, "0f4531fe", new Class[]{DispatchThread.class, String.class, DotExt.class}, Void.TYPE);
            if (proxy.isSupport) {
                return;
            }

            // A direct call on the caller's thread, not a queued request.
            dispatchThread.dispatchEvent(key, ext);
        }

        private void recycleRequest(DotRequest request) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, "7822e744", new Class[]{DotRequest.class}, Void.TYPE);
            if (proxy.isSupport) {
                return;
            }

            // Clearing key and ext drops the references to caller data. type goes back to
            // REQUEST_ADD, so a reused object whose type is not set again is handled as an add.
            request.ext = null;
            request.key = null;
            request.type = REQUEST_ADD;
            requestPool.release(request);
        }
    }

    /**
     * Distinct powers of two; run compares them one at a time in its switch.
     */
    public static final int REQUEST_ADD = 1;
    public static final int REQUEST_UPLOAD_CACHED = 2;
    public static final int REQUEST_UPLOAD_EXIT = 4;
    public static final int REQUEST_ADD_FORCE = 8;
    public static final int REQUEST_UPLOAD_PERIODIC = 16;
    public static final int REQUEST_FLUSH = 32;

    /**
     * Source-only IntDef that lets lint check values assigned to DotRequest.type; it is not kept
     * at runtime.
     */
    @IntDef({REQUEST_ADD, REQUEST_UPLOAD_CACHED, REQUEST_UPLOAD_EXIT, REQUEST_ADD_FORCE, REQUEST_UPLOAD_PERIODIC, REQUEST_FLUSH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DotOperate {
    }
}
