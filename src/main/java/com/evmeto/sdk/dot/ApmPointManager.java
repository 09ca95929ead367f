/*
 * Queues performance dots and uploads them one at a time. postDot hands each dot to a Handler on
 * the shared background looper. There, addDot stamps the dot with the app version code and with
 * values from the DotInterface, appends it to pendingDots under the lock, and starts
 * flushPendingDots when no upload is running. Each flush removes the head dot and sends it through
 * uploadDots, and the success callback keeps flushing until the queue is empty. Nothing is queued
 * until setDotInterface has been called.
 */
package com.evmeto.sdk.dot;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYBackgroundLooper;
import com.evmeto.sdk.dot.net.DotHttpUtils;
import com.evmeto.sdk.dot.net.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApmPointManager {
    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * create a single instance.
     */
    public static ApmPointManager instance;
    public static PatchRedirect patchRedirect;
    public static final String TAG = "player_performance_dot";
    public final int batchSize = 1;
    /**
     * Guards pendingDots for the append in addDot and the take-and-remove in flushPendingDots.
     */
    public final Object lock = new Object();
    public final List<Dot> pendingDots = new ArrayList<>();
    public final Handler handler;
    /**
     * While true, a flush starts even below the threshold; it is cleared when a successful upload
     * finds the queue empty.
     */
    public boolean forceUpload;
    /**
     * Set by uploadDots before the request and cleared by the callbacks; addDot and
     * setForceUploadEnable do not flush while it is true.
     */
    public boolean uploading;
    public DotInterface dotInterface;

    public ApmPointManager() {
        // All addDot work runs on the shared background looper thread, not on the caller's thread.
        this.handler = new Handler(DYBackgroundLooper.getInstance().getLooper());
    }

    public static synchronized ApmPointManager getInstance() {
        // If a patch answers the call, its result replaces the normal singleton; the same
        // early-return check opens most methods here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "19b1c616", new Class[0], ApmPointManager.class);
        if (result.isSupport) {
            return (ApmPointManager) result.result;
        }
        if (instance == null) {
            instance = new ApmPointManager();
        }
        return instance;
    }

    public void setDotInterface(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    public void postDot(final Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "be2406da", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        // Posting instead of calling addDot directly keeps the JSON work and queueing off the
        // caller's thread, and dots are handled in post order.
        this.handler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d2c2ecdd", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                ApmPointManager.this.addDot(dot);
            }
        });
    }

    private void addDot(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "ada4a7ba", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        // Null dots, and dots posted before setDotInterface, are dropped without being queued.
        if (dot == null || this.dotInterface == null) {
            return;
        }
        try {
            // Adds the app version code under "avn" to the JSON in E, so {"k":1} becomes
            // {"k":1,"avn":"<versionCode>"}. Malformed JSON, or a null parse result, throws here;
            // the exception is only printed in debug builds, and the dot is still queued with E
            // unchanged.
            JSONObject ext = JSON.parseObject(dot.getE());
            ext.put("avn", String.valueOf(DYAppUtils.getVersionCode()));
            dot.setE(ext.toJSONString());
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
        // Each setter returns the dot, so one chain fills it. The Up value comes from
        // PointManager's session id, not from dotInterface.
        dot.setI(this.dotInterface.getSessionId()).setD(this.dotInterface.getDeviceId()).setAv(this.dotInterface.getChannel()).setPc("").setPt("0").setOct("0").setNet(this.dotInterface.getRoomId()).setUp(PointManager.getInstance().getSessionId()).setDur("");
        synchronized (this.lock) {
            this.pendingDots.add(dot);
        }
        StepLog.log("player_performance_dot", JSON.toJSONString(dot));
        // The threshold is 1, so any queued dot starts a flush unless an upload is in flight; a
        // dot added during an upload waits for that upload's success callback.
        if (!this.uploading && (this.forceUpload || this.pendingDots.size() >= 1)) {
            flushPendingDots();
        }
    }

    /**
     * Marks an upload as in flight and posts the list. Without a DotInterface it returns without
     * sending and leaves uploading untouched.
     */
    public void uploadDots(List<Dot> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "7b556b75", new Class[]{List.class}, Void.TYPE).isSupport || this.dotInterface == null) {
            return;
        }
        this.uploading = true;
        HttpCallback callback = new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "77edb87b", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // An empty queue ends the chain and clears forceUpload; when dots remain, the next
                // one is flushed from this callback.
                if (ApmPointManager.this.pendingDots.isEmpty()) {
                    ApmPointManager.this.forceUpload = false;
                    ApmPointManager.this.uploading = false;
                } else if (ApmPointManager.this.pendingDots.size() < 1 && !ApmPointManager.this.forceUpload) {
                    ApmPointManager.this.uploading = false;
                } else {
                    ApmPointManager.this.flushPendingDots();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "3349b6a4", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The failed dots are not requeued; clearing the flag lets the next addDot or
                // setForceUploadEnable(true) start a new flush.
                ApmPointManager.this.uploading = false;
            }
        };
        // The body carries the encoded list as "multi" with version "2.0", and the session key
        // goes in the User-Device header; the request is posted to the value from getMacAddress().
        String multi = this.dotInterface.dotsToJson(list);
        Map<String, String> params = new HashMap<>();
        params.put("multi", multi);
        params.put("v", "2.0");
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", this.dotInterface.getSessionKey());
        DotHttpUtils.postWithHeaders(this.dotInterface.getMacAddress(), params, headers, callback);
    }

    public void setForceUploadEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, patchRedirect, false, "438c6be8", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DotInterface dotInterface = this.dotInterface;
        if (dotInterface != null) {
            // Records the switch through putParam before it takes effect.
            dotInterface.putParam("dy_amp_dot", "setForceUploadEnable enable:" + enable);
        }
        this.forceUpload = enable;
        // Turning force on while idle flushes immediately instead of waiting for the next addDot.
        if (enable && !this.uploading) {
            flushPendingDots();
        }
    }

    private void flushPendingDots() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d9f42a49", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Holding the lock across the removal and the uploadDots call keeps addDot from appending
        // between them.
        synchronized (this.lock) {
            if (!this.pendingDots.isEmpty()) {
                List<Dot> batch = new ArrayList<>();
                int i = 0;
                // Takes dots from the head into a batch of at most one; with queue [a, b] the
                // batch is [a] and b stays queued.
                while (i < this.pendingDots.size() && batch.size() < 1) {
                    batch.add(this.pendingDots.get(i));
                    i++;
                }
                if (batch.size() != 0) {
                    try {
                        // removeAll drops every entry equal to a batched dot, so an instance
                        // queued twice is sent once; an exception here is ignored and the batch is
                        // still sent.
                        this.pendingDots.removeAll(batch);
                    } catch (Exception e) {
                    }
                    uploadDots(batch);
                }
            }
        }
    }
}
