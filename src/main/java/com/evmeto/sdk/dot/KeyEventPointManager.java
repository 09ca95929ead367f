/*
 * Queues key dots in one shared instance and posts them in batches of at most five, waiting for
 * each request to end before flushing again. addDot and setForceUpload call flushBatch, which
 * moves dots from the front of pendingDots into a new list and hands that list to upload. The
 * success callback keeps flushing while five dots wait, or any dot waits under force; a failed
 * batch is appended back to the queue. setDotInterface must be called before the first flush,
 * because upload reads the interface without a check.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot.net.DotHttpUtils;
import com.evmeto.sdk.dot.net.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 投递关键事件
 */
public class KeyEventPointManager {
    public static PatchRedirect patchRedirect;
    /**
     * 上报间隔
     */
    public static final long UPLOAD_INTERVAL_MS = 2 * 60 * 1000;
    /**
     * 最大上报个数
     */
    public static final int MAX_BATCH_SIZE = 5;

    public boolean uploading;
    /**
     * 强制上报
     */
    public boolean forceUpload;
    /**
     * 待上报的事件
     */
    public final List<Dot> pendingDots = new ArrayList<>();
    /**
     * 定时器
     */
    public Timer timer;

    public static KeyEventPointManager instance;

    public DotInterface dotInterface;

    /**
     * The instance is created on the first call, and the method lock keeps concurrent first calls
     * from making two instances.
     */
    public static synchronized KeyEventPointManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "94876ec0", new Class[0], KeyEventPointManager.class);
        if (proxy.isSupport) {
            return (KeyEventPointManager) proxy.result;
        }
        if (instance == null) {
            instance = new KeyEventPointManager();
        }
        return instance;
    }

    public void setDotInterface(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }


    /**
     * 打点添加
     */
    public void addDot(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "6c514031", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        pendingDots.add(dot);
        // While a request is in flight the dot only waits; the success callback picks it up later.
        if (uploading) {
            return;
        }
        // Example: with force off, the first four dots wait and the fifth starts a batch of five.
        if (forceUpload || pendingDots.size() >= MAX_BATCH_SIZE) {
            flushBatch();
        }
    }

    /**
     * 上报打点信息到服务器
     *
     * @param dots 待上报的打点
     */
    public void upload(final List<Dot> dots) {
        if (PatchProxy.proxy(new Object[]{dots}, this, patchRedirect, false, "5e6df8ab", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // uploading is cleared only in the callbacks, so addDot and setForceUpload start nothing
        // new until this request ends.
        uploading = true;
        HttpCallback callback = new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cec7d55b", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Example: if seven dots are queued during a request, 7 ≥ 5, so a batch of five
                // goes out at once. The next success sees 2 and, with force off, clears uploading
                // and leaves those two for later.
                if (pendingDots.isEmpty()
                        || (pendingDots.size() < MAX_BATCH_SIZE && !forceUpload)) {
                    uploading = false;
                } else {
                    flushBatch();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, "aed9774b", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The failed dots go to the end of the queue, behind any dots added meanwhile.
                // Nothing retries them until a later addDot or setForceUpload triggers a flush.
                pendingDots.addAll(dots);
                uploading = false;
            }
        };
        String json = dotInterface.dotsToJson(dots);
        Map<String, String> params = new HashMap<>();
        params.put("multi", json);
        params.put("v", "2.0");
        Map<String, String> headers = new HashMap();
        headers.put("User-Device", dotInterface.getSessionKey());
        DotHttpUtils.postWithHeaders(dotInterface.getSdkVersion(), params, headers, callback);
    }

    public void setForceUpload(boolean forceUpload) {
        if (PatchProxy.proxy(new Object[]{new Byte(forceUpload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0dc75444", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.forceUpload = forceUpload;
        if (this.forceUpload && !uploading) {
            flushBatch();
        }
    }

    /**
     * 获取一批需要上报的事件
     */
    private void flushBatch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "11460f5c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (pendingDots.isEmpty()) {
            return;
        }
        // 每次上报限制最大值
        List<Dot> batchDots = new ArrayList<>();
        // Takes the first min(size, 5) dots in queue order; for example, 7 pending dots give dots
        // 0 to 4 and leave 2.
        for (int index = 0; index < pendingDots.size() && batchDots.size() < MAX_BATCH_SIZE; ++index) {
            batchDots.add(pendingDots.get(index));
        }
        if (batchDots.size() == 0) {
            return;
        }
        try {
            // removeAll drops every pending entry equal to one in the batch, so a dot queued twice
            // can leave in a single pass.
            pendingDots.removeAll(batchDots);
        } catch (Exception ignore) {
        }
        upload(batchDots);
    }
}
