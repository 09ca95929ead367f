/*
 * Builds performance dots from an action and a JSON extension string and posts them one per
 * request through a shared instance. record stamps the app version into the extension, picks an
 * rid by priority, fills the remaining fields from the DotInterface and queues the dot with
 * addDot. addDot and setForceUpload call flushBatch, which removes one dot (BATCH_SIZE) from the
 * front of pendingDots and passes it to upload. On success the callback keeps flushing while
 * anything waits. setDotInterface must be called first, because record drops dots while the
 * interface is null.
 */
package com.evmeto.sdk.dot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.sdk.dot.net.DotHttpUtils;
import com.evmeto.sdk.dot.net.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 打点管理，投递性能点
 */

public class PerformancePointManager {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "PerformancePointManager";

    /**
     * 上报间隔
     */
    public static final long UPLOAD_INTERVAL_MS = 2 * 60 * 1000;

    public static PerformancePointManager instance;
    /**
     * 最大上报个数
     */
    public static final int BATCH_SIZE = 1;

    /**
     * 待上报的事件
     */
    public final List<Dot> pendingDots = new ArrayList<>();

    /**
     * 定时器
     */
    public Timer timer;

    public final UploadTimerTask uploadTimerTask = new UploadTimerTask();

    public DotInterface dotInterface;
    /**
     * 是否正在上传中，网络请求中
     */
    public boolean uploading;
    /**
     * 是否强制上报
     */
    public boolean forceUpload;

    public class UploadTimerTask extends TimerTask {
        public static PatchRedirect patchRedirect;

        private UploadTimerTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ceb62020", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (uploading) {
                return;
            }
            flushBatch();
        }
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1f950e41", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(uploadTimerTask, 0, UPLOAD_INTERVAL_MS);
    }

    /**
     * The instance is built lazily on the first call, under the class lock.
     */
    public static synchronized PerformancePointManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c0b25e53", new Class[0], PerformancePointManager.class);
        if (proxy.isSupport) {
            return (PerformancePointManager) proxy.result;
        }
        if (instance == null) {
            instance = new PerformancePointManager();
        }
        return instance;
    }

    public void setDotInterface(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    /**
     * 打点添加到缓存队列
     */
    public void record(String action, String ext) {
        if (PatchProxy.proxy(new Object[]{action, ext}, this, patchRedirect, false, "8b155e09", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passes a null rid, so the rid comes from the dot itself or from the login state.
        record(action, null, ext);
    }

    /**
     * 相比 {@link #record(String, String)} 指定了 rid
     */
    public synchronized void record(String action, String rid, String ext) {
        if (PatchProxy.proxy(new Object[]{action, rid, ext}, this, patchRedirect, false, "0de5b6ce", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null dot from the factory, or a missing interface, ends the call with nothing queued.
        Dot dot = Dot.newInstace(action);
        if (dot == null) {
            return;
        }
        if (dotInterface == null) {
            return;
        }
        try {
            // Adds the app version code as avn; for example, {"a":1} becomes
            // {"a":1,"avn":"<code>"}. If ext isn't a JSON object or this step throws, the
            // exception is caught and printed only in debug builds, and ext is kept as given.
            JSONObject jsonObject = JSON.parseObject(ext);
            jsonObject.put("avn", String.valueOf(DYAppUtils.getVersionCode()));//加上当前App版本号
            ext = jsonObject.toJSONString();
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }

        //优先级：传参rid > dot中的rid > 登录态下的 pageId，未登录为空
        if (TextUtils.isEmpty(rid)) {
            // Example: a null rid, a dot without an rid and a logged-out user give an empty rid,
            // which the setter chain below turns into 0.
            if (TextUtils.isEmpty(dot.getRid())) {
                if (dotInterface.isLoggedIn()) {
                    // A logged-in user gets the page id held by DYRoomInfoDotManager's shared
                    // instance.
                    rid = DYRoomInfoDotManager.getInstance().getPageId();
                } else {
                    rid = "";
                }
            } else {
                rid = dot.getRid();
            }
        }

        // Five fields are cleared to empty strings and an empty ext becomes an empty string; the
        // rest come from the DotInterface. Each setter returns the dot, so the calls chain.
        dot.setPc("").setPro("").setOct("").setPt("").setUp("")
                .setRid(TextUtils.isEmpty(rid) ? "0" : rid)
                .setE(TextUtils.isEmpty(ext) ? "" : ext)
                .setAv(dotInterface.getChannel())
                .setD(dotInterface.getDeviceId())
                .setI(dotInterface.getSessionId())
                .setNet(dotInterface.getRoomId());
        // The dot goes to the shared instance from getInstance(), which is not necessarily this
        // object.
        getInstance().addDot(dot);
    }

    /**
     * 打点添加
     */
    public void addDot(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "45b359dc", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        pendingDots.add(dot);
        if (uploading) {
            return;
        }
        // With BATCH_SIZE at 1, every dot added while idle starts a flush at once.
        if (forceUpload || pendingDots.size() >= BATCH_SIZE) {
            flushBatch();
        }
    }

    /**
     * 上报打点信息到服务器
     *
     * @param dots 待上报的打点
     */
    public void upload(final List<Dot> dots) {
        if (PatchProxy.proxy(new Object[]{dots}, this, patchRedirect, false, "d3f61513", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        HttpCallback callback = new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5ccab066", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // With a batch size of 1 this test reduces to: flush again if any dot is waiting,
                // otherwise clear uploading.
                if (pendingDots.isEmpty()
                        || (pendingDots.size() < BATCH_SIZE && !forceUpload)) {
                    uploading = false;
                } else {
                    flushBatch();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, "9d3f8c10", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The failed batch was already removed from pendingDots and is not queued again,
                // so its dots are not sent again.
                uploading = false;
            }
        };
        String json = dotInterface.dotsToJson(dots);
        Map<String, String> params = new HashMap<>();
        params.put("multi", json);
        params.put("v", "2.0");
        Map<String, String> headers = new HashMap();
        headers.put("User-Device", dotInterface.getSessionKey());
        // Posts to the address returned by dotInterface.getMacAddress(), with the same multi, v
        // and User-Device fields as the key-event manager.
        DotHttpUtils.postWithHeaders(dotInterface.getMacAddress(), params, headers, callback);
    }

    public void setForceUpload(boolean forceUpload) {
        if (PatchProxy.proxy(new Object[]{new Byte(forceUpload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "86b6ca10", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.forceUpload = forceUpload;
        // Forcing while idle flushes right away; clearing force only changes later checks.
        if (this.forceUpload && !uploading) {
            flushBatch();
        }
    }

    /**
     * 获取一批需要上报的事件
     */
    private synchronized void flushBatch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4e01477e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (pendingDots.isEmpty()) {
            return;
        }
        // 每次上报限制最大值
        List<Dot> batchDots = new ArrayList<>();
        // Takes the front dot alone, since BATCH_SIZE is 1. The method lock keeps two flushes, or
        // a flush and record, from running at once on this object.
        for (int index = 0; index < pendingDots.size() && batchDots.size() < BATCH_SIZE; ++index) {
            batchDots.add(pendingDots.get(index));
        }
        if (batchDots.size() == 0) {
            return;
        }
        try {
            // removeAll also drops any other pending entry equal to the batched dot.
            pendingDots.removeAll(batchDots);
        } catch (Exception ignore) {
        }
        upload(batchDots);
    }
}
