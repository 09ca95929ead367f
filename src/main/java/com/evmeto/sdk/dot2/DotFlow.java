/*
 * Queues tracking events in memory and posts them as JSON form batches, persisting unsent events
 * in a DYKV store between sessions. enqueueDot samples, chains, processes and intercepts each
 * event, appends it to pendingDots under lock, then calls uploadFullBatch. uploadFullBatch sends
 * only once maxBatchSize events are waiting, and the uploading flag allows one batch in flight at
 * a time; a successful upload immediately tries the next batch. The save and restore methods move
 * events to and from storage, and uploadAll flushes storage and memory together.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.sdk.dot2.filter.DotInterceptor;
import com.evmeto.sdk.dot2.net.DotHttpUtils;
import com.evmeto.sdk.dot2.net.HttpCallback;
import com.evmeto.sdk.dot2.util.DotTraceTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description ：埋点缓存与上报流程
 */
public class DotFlow implements Dot.EventId, Dot.Type{

    public static PatchRedirect patchRedirect; 
    /**
     * 日志文件名
     */
    public static final String NEW_DOT_FILE = "new_dot_file";

    /**
     * 每次最多上传条数
     */
    public int maxBatchSize;

    /**
     * 标记是否正在上传
     */
    public boolean uploading = false;

    public static final String NEW_DOT_CACHE_KEY = "new_dot_cache";

    public static final String EXIT_DOT_CACHE_KEY = "exit_dot_cache";

    /**
     * 缓存的最大条数
     */

    public static final int MAX_CACHE_SIZE = 100;
    /**
     * 外部初始化
     */
    public DotInit init;

    public DotTraceTrackHelper traceTracker;
    public DotInterceptor interceptor;
    public BlackListObserver blackListObserver;

    public List<Dot> pendingDots;
    /**
     * Guards compound checks on pendingDots and uploading. The list is also synchronized on its
     * own, which covers single calls made outside this lock.
     */
    public final Object lock = new Object();

    /**
     * Last event of the chained types, used to fill the next such event's pac.
     */
    public Dot lastDot;

    public DotFlow(@NonNull InitConfig config, BlackListObserver blackListObserver) {
        maxBatchSize = config.batchSize;
        init = config.init;
        this.blackListObserver = blackListObserver;
        pendingDots = Collections.synchronizedList(new ArrayList<Dot>());
        interceptor = new DotInterceptor(init);
        traceTracker = new DotTraceTrackHelper(init);
    }

    /**
     * 添加请求点并同时上传
     */
    public void enqueueDot(Dot dot) {


        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "641c52a6", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }


        // Events the blacklist observer does not sample are only logged and dropped before
        // chaining, so they never become lastDot.
        if (!blackListObserver.isSampled(dot)) {
            init.log("dy_dot_new", "missed hit, dot " + dot.getKey());
            return;
        }
        // Event types 1, 2, 4, 5, 6 and 7 get pac set to the key of the previous event of these
        // types and become lastDot. Other types keep their pac and leave the chain unchanged.
        switch (dot.e) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7: {
                dot.pac = lastDot != null ? lastDot.getKey() : null;
                lastDot = dot;
                traceTracker.track(dot);
            }
            break;
        }
        // The host may replace the event. A null result throws only in debug builds; otherwise
        // null goes on to the interceptor and the queue.
        dot = init.processDot(dot);
        if (dot == null && DYEnvConfig.debug) {
            throw new NullPointerException("dot must not be null");
        }
        interceptor.intercept(this, dot);
        synchronized (lock) {
            pendingDots.add(dot);
        }

        uploadFullBatch();
    }

    /**
     * 上传完整的一批点
     */
    private void uploadFullBatch() {

        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "e38672ce", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }

        synchronized (lock) {
            if (uploading) {
                return;
            }
            if(pendingDots.isEmpty())
                return;
            // Fewer than maxBatchSize events wait for a later call. For example, with batch size 5
            // and 7 pending, the first 5 are copied, removed from the list and posted, leaving 2.
            if (pendingDots.size() < maxBatchSize) {
                return;
            }
            ArrayList<Dot> dots = new ArrayList<>(pendingDots.subList(0, Math.min(pendingDots.size(), maxBatchSize)));
            pendingDots.removeAll(dots);
            // Called inside the lock, so uploading is already set before another thread can pass
            // the check above.
            uploadBatch(dots);
        }
    }

    /**
     * 上传点
     */
    public void uploadBatch(List<Dot> dots) {


        if (PatchProxy.proxy(new Object[]{dots}, this, patchRedirect, false, "37d6f8c9", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stays true until one of the callbacks below clears it; meanwhile uploadFullBatch and
        // uploadAll return without sending.
        uploading = true;
        Map<String, String> params = new HashMap<>();
        // Form field m carries the whole list as one JSON array and v is fixed; no headers are
        // sent.
        String json = JSON.toJSONString(dots);
        params.put("m", json);
        params.put("v", "1.5");
        Map<String, String> headers = new HashMap<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "3af9272c", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                init.log("dy_dot_new", "upload success: " + result);
                // The flag must be cleared before uploadFullBatch, otherwise the next batch would
                // be refused.
                uploading = false;
                //尝试上传下一批数据
                uploadFullBatch();
            }

            @Override
            public void onError(int code, String msg) {

                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, "e4fce41a", new Class[]{int.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                init.log("dy_dot_new", "upload onFailure: " + code + ", msg:" + msg);
                // The failed batch is not put back into pendingDots here, so those events are only
                // logged.
                uploading = false;
            }
        };
        DotHttpUtils.postForm(init.getUploadUrl(), params, headers, callback);
        init.log("dy_dot_new", "start upload: " + json);
    }

    /**
     * 上传单个点
     */
    public void uploadSingleDot(Dot dot, final String url) {
        if (PatchProxy.proxy(new Object[]{dot, url}, this, patchRedirect, false, "42f6bc22", new Class[]{Dot.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Posts one event as a JSON object to the given URL without touching uploading or
        // pendingDots, so it can run alongside a batch upload.
        Map<String, String> params = new HashMap<>();
        final String json = JSON.toJSONString(dot);
        params.put("m", json);
        params.put("v", "1.5");
        DotHttpUtils.postForm(url, params, new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "ca552d89", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                init.log("dy_dot_new", "upload success: " + json + ",url:" + url);
            }

            @Override
            public void onError(int code, String msg) {

                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, "24b31f6a", new Class[]{int.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                init.log("dy_dot_new", "upload onFailure: " + code + ", msg:" + msg);
            }
        });
        init.log("dy_dot_new", "start upload: " + json);
    }

    private void clearSavedDots() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "d7a790f6", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        DYKV storage = getStorage();
        // An empty string makes loadSavedDots treat the cache as absent.
        storage.putString(NEW_DOT_CACHE_KEY, "");
    }

    /**
     * 读取保存的日志
     */
    private List<Dot> loadSavedDots() {
        PatchProxyResult
                result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "ea035c90", new Class[]{}, List.class);
        if (result.isSupport) {
            return (List<Dot>) result.result;
        }
        DYKV storage = getStorage();
        String cacheDot = storage.getString(NEW_DOT_CACHE_KEY);

        // Returns null both when nothing is cached and when the text fails to parse as a Dot
        // array, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(cacheDot)) {
            return null;
        }
        try {
            List<Dot> dots = JSON.parseArray(cacheDot, Dot.class);
            return dots;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 合并缓存中的点，一次性上传全部待上传的点
     */
    public void uploadAll() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "1dd9e980", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        List<Dot> storageDots = loadSavedDots();
        synchronized (lock) {
            if (uploading) {
                return;
            }
            if (storageDots == null && pendingDots.isEmpty()) {
                return;
            }
            // mergeDots drops pending events equal to stored ones and appends the stored list to
            // pendingDots, so the stored version of a duplicate wins.
            if (storageDots != null) {
                DotUtils.mergeDots(storageDots, pendingDots);
            }
            // With more than 100 events after the merge, nothing is sent: the merged events stay
            // pending and the stored cache is kept.
            if (pendingDots.size() > MAX_CACHE_SIZE) {
                return;
            }
            // A copy is posted because pendingDots is cleared right after. The stored cache is
            // cleared too, since its events are now in this batch.
            uploadBatch(new ArrayList<>(pendingDots));
            pendingDots.clear();
            clearSavedDots();
        }
    }

    /**
     * 保存待上传的点
     */
    public void saveDotsToCache() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "79d53fd2", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        if (pendingDots == null || pendingDots.isEmpty()) {
            return;
        }

        //超过最大数量时不缓存
        if (pendingDots.size() > MAX_CACHE_SIZE) {
            return;
        }

        // Overwrites any earlier cached list rather than adding to it. pendingDots is cleared only
        // after the write succeeds, so a failure keeps the events in memory.
        try {
            String json = JSON.toJSONString(pendingDots);
            DYKV storage = getStorage();
            storage.putString(NEW_DOT_CACHE_KEY, json);
            pendingDots.clear();
        } catch (Throwable e) {
        }
    }

    private DYKV getStorage() {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "3d3723be", new Class[]{}, DYKV.class);
        if (result.isSupport) {
            return (DYKV) result.result;
        }


        // Each call opens the same named store, which holds both cache keys.
        return DYKV.open(NEW_DOT_FILE, 2);
    }

    /**
     * 读取保存在缓存的点，并尝试上传一批
     */
    public void restorePendingDots() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "a34937e3", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        List<Dot> storageDots = loadSavedDots();
        if (DYListUtils.isNotEmpty(storageDots) && pendingDots != null) {
            synchronized (lock) {
                // Restored events go after any that are already pending.
                pendingDots.addAll(storageDots);
            }
            uploadFullBatch();
            // The cache is cleared even when no full batch was sent, because the restored events
            // now live in pendingDots.
            clearSavedDots();
        }
    }

    public void saveExitDot(Dot dot) {

        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "e87197ea", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }

        // The exit event is processed by the host but not sampled, chained or intercepted, and it
        // replaces any exit event saved earlier.
        dot = init.processDot(dot);
        if (dot != null) {
            try {
                String content = JSON.toJSONString(dot);
                DYKV dykvExitDot = getStorage();

                dykvExitDot.putString(EXIT_DOT_CACHE_KEY, content);
            } catch (Throwable t) {

            }
        }
    }

    public void restoreExitDot() {

        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "e2dadef3", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }


        DYKV dykvExitDot = getStorage();
        String content = dykvExitDot.getString(EXIT_DOT_CACHE_KEY);
        if (!TextUtils.isEmpty(content)) {
            // The key is cleared before parsing, so content that fails to parse is dropped instead
            // of being retried on every start.
            dykvExitDot.putString(EXIT_DOT_CACHE_KEY, "");

            try {
                Dot dot = JSON.parseObject(content, Dot.class);
                pendingDots.add(dot);
                uploadFullBatch();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 立即上报
     */
    public void reportImmediately(Dot dot) {

        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "699a9df0", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }

        // Skips sampling, chaining and the pending queue. The event is processed and intercepted
        // like an enqueued one, then posted alone to the upload URL.
        dot = init.processDot(dot);
        if (dot == null && DYEnvConfig.debug) {
            throw new NullPointerException("dot must not be null");
        }
        interceptor.intercept(this, dot);

        uploadSingleDot(dot, init.getUploadUrl());
    }
}
