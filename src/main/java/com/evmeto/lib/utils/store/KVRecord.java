/*
 * Keeps a process-wide two-tier cache of IKVRecord objects keyed by path. putInPrimary adds
 * records to a size-bounded LruCache. When that cache evicts a record, it moves into a
 * secondaryCache HashMap, and if the evicted record's timestamp is older than releaseTimeout,
 * every record in the secondary map is released and the map emptied. getRecord and findRecord look
 * in the primary cache first, then move a secondary hit back into it; they never create records.
 * Paths in excludedKeys bypass both tiers, and in debug builds getInstance starts a timer that
 * logs open descriptors whose path contains "mmkv" together with both cache sizes.
 */
package com.evmeto.lib.utils.store;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;

public class KVRecord {
    public static PatchRedirect patchRedirect;
    /**
     * Set by the first startMonitor call so later calls do not subscribe a second timer.
     */
    public static boolean monitorStarted;
    /**
     * Paths that are never cached: putInPrimary ignores them and findRecord returns null for them.
     */
    public static final Set<String> excludedKeys = new LinkedHashSet();
    /**
     * Read once when the singleton builds its LruCache, so changing it after the first getInstance
     * does not resize the primary cache.
     */
    public static int maxCacheSize = 10;
    /**
     * Milliseconds on the SystemClock.elapsedRealtime clock, which record timestamps are compared
     * against in releaseIfStale.
     */
    public static long releaseTimeout = 1500L;
    public static final boolean debug = DYEnvConfig.debug;
    // Records evicted from the primary cache are moved to the secondary cache.
    public final LruCache<String, IKVRecord> cache = new LruCache(maxCacheSize) {
        public static PatchRedirect patchRedirect;

        // LruCache passes evicted true only when an entry is dropped to stay within its size;
        // replacement by put or an explicit remove passes false, and the old record is then not
        // moved to the secondary cache.
        public void onEntryRemoved(boolean evicted, @NonNull String key, @NonNull IKVRecord oldValue, @Nullable IKVRecord newValue) {
            PatchRedirect patchRedirect2 = patchRedirect;
            if (PatchProxy.proxy(new Object[]{new Byte(evicted ? (byte) 1 : 0), key, oldValue, newValue}, this, patchRedirect2, false, "abbb236c", new Class[]{Boolean.TYPE, String.class, IKVRecord.class, IKVRecord.class}, Void.TYPE).isSupport) {
                return;
            }
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (evicted) {
                KVRecord.this.putInSecondary(key, oldValue);
            }
        }

        // Untyped callback invoked by the LruCache; it casts the arguments and forwards them to
        // onEntryRemoved.
        @Override
        public void entryRemoved(boolean evicted, @NonNull Object key, @NonNull Object oldValue, @Nullable Object newValue) {
            PatchRedirect patchRedirect2 = patchRedirect;
            if (PatchProxy.proxy(new Object[]{new Byte(evicted ? (byte) 1 : 0), key, oldValue, newValue}, this, patchRedirect2, false, "3a473bdf", new Class[]{Boolean.TYPE, Object.class, Object.class, Object.class}, Void.TYPE).isSupport) {
                return;
            }
            onEntryRemoved(evicted, (String) key, (IKVRecord) oldValue, (IKVRecord) newValue);
        }
    };
    /**
     * Holds evicted records until a stale check releases them or findRecord moves one back into
     * the primary cache.
     */
    public final HashMap<String, IKVRecord> secondaryCache = new HashMap<>();
    public static final String TAG = "DYKVRecord";

    /**
     * Lookup only: returns the cached record for the path or null, and never opens a new one.
     */
    public static IKVRecord getRecord(String path) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, patchRedirect2, true, "9a700f90", new Class[]{String.class}, IKVRecord.class);
        if (result.isSupport) {
            return (IKVRecord) result.result;
        }
        return getInstance().findRecord(path);
    }

    private boolean isExcluded(String path) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, patchRedirect2, false, "b5de1e4c", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return excludedKeys.contains(path);
    }

    private KVRecord() {
    }

    /**
     * Adding a path does not drop a record already cached under it; findRecord just stops
     * returning it.
     */
    public static void addExcludedKeys(Set<String> keys) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{keys}, null, patchRedirect2, true, "4eff2699", new Class[]{Set.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (excludedKeys) {
            excludedKeys.addAll(keys);
        }
    }

    // Counts and logs the open file descriptors of this process that point to mmkv files.
    public static void logOpenFds() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], null, patchRedirect2, true, "4fe6874e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        String myPid = String.valueOf(android.os.Process.myPid());
        // Each entry under /proc/<pid>/fd is a link for one open descriptor; listFiles returns
        // null if the directory cannot be read, which leaves the count at 0.
        File[] listFiles = new File("/proc/" + myPid + "/fd").listFiles();
        int length2 = 0;
        StringBuilder fdList = new StringBuilder();
        try {
            if (listFiles != null) {
                for (File file : listFiles) {
                    // Resolves the descriptor link to its target file; an IOException here ends
                    // the scan and skips all logging.
                    String path = file.getCanonicalPath();
                    if (!TextUtils.isEmpty(path) && path.contains("mmkv")) {
                        length2++;
                        fdList.append(path);
                        fdList.append("\n");
                    }
                }
            }
            KVRecord store = getInstance();
            // The scan runs on every call, but results are logged only in debug builds and only in
            // the main process.
            if (debug && isMainProcess()) {
                MasterLog.verbose(TAG, "缓存文件长度: 一级length=" + store.cache.size() + " 二级length=" + store.secondaryCache.size());
                MasterLog.verbose(TAG, "listFd: length=" + length2);
                MasterLog.verbose(TAG, "listFd: fdList=" + ((Object) fdList));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void startMonitor() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], null, patchRedirect2, true, "68365b4d", new Class[0], Void.TYPE).isSupport || monitorStarted) {
            return;
        }
        monitorStarted = true;
        // RxJava 1 interval emits its first tick 10 seconds after subscription and then every 10
        // seconds; the returned subscription is not stored.
        Observable.interval(10L, TimeUnit.SECONDS).subscribe(new Observer() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void onTick(Long tick) {
                PatchRedirect patchRedirect3 = patchRedirect;
                if (PatchProxy.proxy(new Object[]{tick}, this, patchRedirect3, false, "bed7bb0b", new Class[]{Long.class}, Void.TYPE).isSupport) {
                    return;
                }
                KVRecord.logOpenFds();
            }

            @Override
            public void onNext(Object aLong) {
                PatchRedirect patchRedirect3 = patchRedirect;
                if (PatchProxy.proxy(new Object[]{aLong}, this, patchRedirect3, false, "f73ac8eb", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onTick((Long) aLong);
            }
        });
    }

    public static KVRecord getInstance() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, "1b3f2f5d", new Class[0], KVRecord.class);
        if (result.isSupport) {
            return (KVRecord) result.result;
        }
        // In a debug build every call reaches startMonitor, which returns at once after the first.
        if (debug) {
            startMonitor();
        }
        // The holder class is initialised by the JVM on first access, so the single instance is
        // created lazily and exactly once.
        return SInstanceHolder.INSTANCE;
    }

    /**
     * Only moves a path already held in secondaryCache back into the primary cache; the result is
     * discarded, and nothing is loaded when the path is absent.
     */
    public void preload(String path) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect2, false, "da90bfdf", new Class[]{String.class}, Void.TYPE).isSupport || isExcluded(path)) {
            return;
        }
        getRecord(path);
    }

    /**
     * Putting an eleventh distinct path into a cache sized 10 evicts the least recently used
     * record into secondaryCache through onEntryRemoved while this lock is still held.
     */
    public void putInPrimary(String path, IKVRecord keyValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{path, keyValue}, this, patchRedirect2, false, "09807487", new Class[]{String.class, IKVRecord.class}, Void.TYPE).isSupport || isExcluded(path)) {
            return;
        }
        synchronized (this.cache) {
            this.cache.put(path, keyValue);
        }
    }

    @Nullable
    private IKVRecord findRecord(String path) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, patchRedirect2, false, "18003762", new Class[]{String.class}, IKVRecord.class);
        if (result.isSupport) {
            return (IKVRecord) result.result;
        }
        if (isExcluded(path)) {
            return null;
        }
        synchronized (this.cache) {
            IKVRecord RealPathKVRecord = this.cache.get(path);
            if (RealPathKVRecord != null) {
                return RealPathKVRecord;
            }
            IKVRecord RealPathKVRecord2 = this.secondaryCache.remove(path);
            if (RealPathKVRecord2 != null) {
                this.cache.put(path, RealPathKVRecord2);
                return RealPathKVRecord2;
            }
            return null;
        }
    }

    /**
     * When eviction is triggered by putInPrimary or findRecord, the cache monitor is already held,
     * so the locks nest with the cache first and secondaryCache second.
     */
    private void putInSecondary(String path, IKVRecord keyValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{path, keyValue}, this, patchRedirect2, false, "d3b93c29", new Class[]{String.class, IKVRecord.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (this.secondaryCache) {
            if (debug) {
                MasterLog.verbose(TAG, path + "进入二级缓存，mCache2总数量：" + this.secondaryCache.size());
                MasterLog.verbose(TAG, "LRUCache命中率：" + this.cache.toString());
            }
            this.secondaryCache.put(path, keyValue);
            // Staleness is judged only from the evicted record's timestamp; if it is stale, the
            // record just added is released along with the rest.
            releaseIfStale(keyValue.getTimestamp());
        }
    }

    private void releaseIfStale(long timestamp) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Long(timestamp)}, this, patchRedirect2, false, "5f745601", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (this.secondaryCache) {
            // With releaseTimeout 1500, a record stamped at 10000 ms and evicted at 12000 ms gives
            // 2000 > 1500 and releases every held record, while eviction at 11000 ms gives 1000
            // and keeps them.
            if (SystemClock.elapsedRealtime() - timestamp > releaseTimeout) {
                StringBuilder path = new StringBuilder();
                for (IKVRecord mCache2 : this.secondaryCache.values()) {
                    String v = mCache2.getPath();
                    path.append(v);
                    path.append("\n");
                    mCache2.release();
                }
                if (debug) {
                    MasterLog.verbose(TAG, "mCache2释放FD：" + this.secondaryCache.size() + "个");
                }
                // Clearing after release means findRecord cannot hand a released record back out.
                this.secondaryCache.clear();
            }
        }
    }

    public static final class SInstanceHolder {
        public static PatchRedirect patchRedirect;
        public static final KVRecord INSTANCE = new KVRecord();
    }

    /**
     * Compares the process name in the application's ApplicationInfo with the current process
     * name; TextUtils.equals also treats two nulls as equal.
     */
    public static boolean isMainProcess() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, "5f813c8b", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return TextUtils.equals(DYEnvConfig.application.getApplicationInfo().processName, DYAppUtils.getProcessName(DYEnvConfig.application));
    }
}
