/*
 * Keeps a single process-wide table of pending bridge callbacks keyed by generated long ids.
 * register stores a callback with its request code and returns the id; complete or fail later
 * removes that entry and reports success or error, so each callback runs at most once. Table
 * access is synchronized on the instance, while callbacks run outside the lock.
 */
package com.evmeto.module.rn.bridge;

import android.util.LongSparseArray;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;

public class RnActivityInvocationManager {

    public static final int DEFAULT_FLAG = 1;
    /**
     * Starts at 0 and is pre-incremented under the lock, so the first id is 1 and each register
     * gets a distinct id.
     */
    public long lastId;
    public final LongSparseArray<InvocationInfo> invocations = new LongSparseArray<>();

    public static RnActivityInvocationManager getInstance() {
        return RnActivityInvocationManager.InstanceHolder.getInstance();
    }

    private RnActivityInvocationManager() {
    }

    public long register(int requestCode, DYBridgeCallback callback) {
        final InvocationInfo info = new InvocationInfo(requestCode, callback);
        synchronized (this) {
            final long id = ++lastId;
            invocations.put(id, info);
            return id;
        }
    }

    public void complete(long id, JSONObject jsonObject) {
        InvocationInfo info;
        synchronized (this) {
            info = invocations.get(id);
            // Removing before calling means a repeated or late complete or fail for the same id
            // finds nothing and returns.
            invocations.remove(id);
        }
        if (info == null || info.callback == null) {
            return;
        }
        info.callback.onSuccess(jsonObject);
    }

    public void fail(long id, int code, String err) {
        InvocationInfo info;
        synchronized (this) {
            info = invocations.get(id);
            invocations.remove(id);
        }
        if (info == null || info.callback == null) {
            return;
        }
        info.callback.onError(code, err);
    }

    public static class InvocationInfo {
        public final int requestCode;
        public final DYBridgeCallback callback;

        public InvocationInfo(int requestCode, DYBridgeCallback callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }
    }

    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is first initialized, which the JVM does once and
         * thread-safely.
         */
        public static final RnActivityInvocationManager INSTANCE
                = new RnActivityInvocationManager();

        public static RnActivityInvocationManager getInstance() {
            return INSTANCE;
        }

    }

}
