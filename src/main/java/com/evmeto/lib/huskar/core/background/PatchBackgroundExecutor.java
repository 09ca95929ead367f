/*
 * Re-checks the patch server when the app returns to the foreground after a background stay and
 * more than four hours after the last recorded request. init checks its two collaborators and
 * installs a static foreback callback: onBackground only raises a flag, and onForeground submits a
 * named job to a work manager that runs tryLoadPatch off the calling thread. tryLoadPatch reloads
 * patches only when the response data differs from the data kept in PatchCache.REQUEST_HISTORY,
 * then stores the response as the new history.
 */
package com.evmeto.lib.huskar.core.background;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchCache;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoaderProxy;
import com.evmeto.lib.huskar.core.net.NetworkPatchLoader;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;

import java.util.List;

import okhttp3.Response;

public class PatchBackgroundExecutor {
    public Context context;
    public static final String TAG = "[PatchBackgroundExecutor]";
    public static PatchRedirect patch$Redirect;
    /**
     * Set by onBackground and cleared on every onForeground, so a request needs a background stay
     * between two foreground events.
     */
    public boolean isOnBackgroundOnce;
    /**
     * Equals 14,400,000 ms and is compared with a strict greater-than, so a gap of exactly that
     * length still skips the request.
     */
    public static final int REQUEST_NET_PATCH_DIFF_TIME = 4 * 60 * 60 * 1000;//请求补丁时间差4个小时更新
    /**
     * Static, so each successful init replaces the callback installed by any earlier executor.
     */
    public static IForebackCallback forebackCallback;

    public PatchBackgroundExecutor(Context context) {
        this.context = context;
    }


    //只取最外层的"data"内容,error不为"0"时返回null
    private String getData(String result) {
        // A null or empty result gives null, and so does any error response, so two failed
        // responses compare as equal data in tryLoadPatch.
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = JSON.parseObject(result);
            String error = jsonObject.getString("error");
            if (error.equals("0")) {
                return jsonObject.getString("data");
            }
        }
        return null;
    }

    private void tryLoadPatch(PatchLoadCallback patchLoadCallback, IPatchLoader patchLoader) throws Exception {
        patchLoadCallback.logNotify(TAG + " tryLoadPatch ", "");
        NetworkPatchLoader networkPatchLoader = new NetworkPatchLoader();
        Response response = networkPatchLoader.requestData(patchLoadCallback);
        if (response != null) {
            // The body is read once here, and the same string feeds the comparison, the net patch
            // parsing, the logs and the stored history.
            String result = response.body().string();
            // Only the data parts are compared, so two responses that differ only in other
            // top-level fields count as unchanged and trigger no reload.
            if (!TextUtils.equals(getData(result), getData(PatchCache.REQUEST_HISTORY.responseData))) {
                patchLoadCallback.logNotify(TAG, "try load new patch!");
                List<Patch> localPatches = new PatchLoaderProxy(2).load(context, patchLoadCallback);
                List<Patch> netPatches = networkPatchLoader.fetchNetPatch(context, result, patchLoadCallback);
                patchLoader.loadPatch(localPatches, netPatches);
            } else {
                patchLoadCallback.logNotify(TAG, "current is same as last request data");
            }
            patchLoadCallback.logNotify(TAG + "request url = " + response.request().url(), "");
            patchLoadCallback.logNotify(TAG + "result = " + result, "");

            // History is updated on both branches, so the four-hour timer restarts on every
            // non-null response; a null response keeps the old time and data, and the next
            // qualifying foreground tries again.
            PatchCache.REQUEST_HISTORY.reqeustUrl = response.request().url().toString();
            PatchCache.REQUEST_HISTORY.responseData = result;
            PatchCache.REQUEST_HISTORY.requestNetPatchTime = System.currentTimeMillis();
        }
    }

    public void init(final PatchLoadCallback patchLoadCallback, final IPatchLoader patchLoader) {
        // Debug builds fail fast on a missing collaborator; release builds log when they can and
        // return without installing a callback, which leaves forebackCallback as it was.
        if (DYEnvConfig.debug) {
            if (patchLoadCallback == null) {
                throw new IllegalArgumentException("patchLoadCallback must not be null!");
            }
            if (patchLoader == null) {
                throw new IllegalArgumentException("patchLoader must not be null!");
            }
        } else {
            if (patchLoadCallback == null || patchLoader == null) {
                if (patchLoadCallback != null) {
                    patchLoadCallback.logNotify(TAG, "patchLoadCallback or patchLoader is null");
                }
                return;
            }
        }
        /**
         * App的前后台切换由接入方通过forebackCallback触发
         */
        forebackCallback = new IForebackCallback() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void onBackground() {
                isOnBackgroundOnce = true;
            }

            @Override
            public void onForeground() {
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    long last = PatchCache.REQUEST_HISTORY.requestNetPatchTime;
                    // Example: last request at hour 0 and foreground at hour 3 gives a three-hour
                    // gap, below the threshold, so nothing is submitted.
                    long diffTime = currentTimeMillis - last;
                    //请求后台配置，当进入过后台，且距离上一次请求超过 REQUEST_NET_PATCH_DIFF_TIME 毫秒，才发送请求
                    if (isOnBackgroundOnce && (diffTime > REQUEST_NET_PATCH_DIFF_TIME)) {
                        DYWorkManager.getInstance(DYEnvConfig.application).submit(new NamedRunnable(TAG) {
                            public static PatchRedirect patch$Redirect;

                            @Override
                            public void execute() {
                                try {
                                    // The switch is read when the job runs, so turning it off also
                                    // stops jobs that are already queued.
                                    if (!patchLoadCallback.openBackgroundPatch()) {
                                        patchLoadCallback.logNotify(TAG, "openBackgroundPatch is closed");
                                        return;
                                    }
                                    tryLoadPatch(patchLoadCallback, patchLoader);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    patchLoadCallback.logNotify(TAG, "tryLoadPatch failed: " + e.getMessage());
                                }
                            }
                        });
                    }
                    isOnBackgroundOnce = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    patchLoadCallback.logNotify(TAG, "onForeground failed: " + e.getMessage());
                }
            }
        };
    }
}
