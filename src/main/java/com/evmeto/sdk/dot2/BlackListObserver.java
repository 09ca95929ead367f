/*
 * Decides for each dot key whether the dot is reported, using a map from key to sampling rate.
 * isSampled loads that map lazily from the DYKV store and then keeps it in memory. scheduleRequest
 * fetches a new map over HTTP after a delay, replaces the in-memory copy and saves the raw JSON to
 * the store. The lifecycle callbacks do nothing.
 */
package com.evmeto.sdk.dot2;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.dot2.net.DotHttpUtils;
import com.evmeto.sdk.dot2.net.HttpCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BlackListObserver implements AppStatusObserver {
    public static PatchRedirect patchRedirect;

    public DotInit dotInit;
    public static final String KV_NAME = "DYPointManager";
    public static final String blackListKey = "black_list";
    /**
     * Null until first loaded; volatile because the network callback and isSampled may run on
     * different threads. An empty map restricts no key.
     */
    public volatile Map<String, Object> blackList;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so this object must be
     * built on a thread that has one; the delayed request starts on that thread.
     */
    public Handler handler = new Handler();
    public static final int SHORT_DELAY_MS = 5000;
    public static final int LONG_DELAY_MS = 10000;

    public BlackListObserver(DotInit dotInit) {
        this.dotInit = dotInit;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onLaunch() {

    }

    @Override
    public void onForeground() {

    }

    private void scheduleRequest(int delayMs) {// 延时请求黑名单配置
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(delayMs)}, this, patchRedirect, false, "93288272", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        handler.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fe7b2aad", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                HttpCallback callback = new HttpCallback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onSuccess(String bodyData) {
                        if (PatchProxy.proxy(new Object[]{bodyData}, this, patchRedirect, false, "90552ec6", new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        try {
                            dotInit.log("dy_dot_new", "request blacklist onSuccess: " + bodyData);
                            JSONObject jsonResult = JSON.parseObject(bodyData);
                            // The body is stored only after it parses, so a bad reply leaves both
                            // the memory copy and the stored copy as they were.
                            blackList = jsonResult.getInnerMap();
                            DYKV.getInstance(KV_NAME).putString(blackListKey, bodyData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(error), msg}, this, patchRedirect, false, "7ffafa8a", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        dotInit.log("dy_dot_new", "request blacklist onFailure: " + error + ", msg:" + msg);
                    }
                };
                // The request URL is taken from dotInit.getUserId().
                DotHttpUtils.get(dotInit.getUserId(), callback);
            }
        }, delayMs);
    }

    /**
     * 按黑名单中的采样率判断该打点是否上报
     */
    public boolean isSampled(Dot dot) {
        boolean result = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "0c17afc7", new Class[]{Dot.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Any failure here is swallowed and the dot is kept. This covers bad stored JSON, a rate
        // that is not an integer, and a negative rate that nextInt rejects.
        try {
            if (blackList == null) {
                String localBlackList = DYKV.getInstance(KV_NAME).getString(blackListKey);
                // With nothing stored, an empty map is cached, so later calls skip the store and
                // every dot is kept until a fetch succeeds.
                if (TextUtils.isEmpty(localBlackList)) {
                    blackList = new HashMap<>();
                    return true;
                }
                JSONObject jsonResult = JSON.parseObject(localBlackList);
                blackList = jsonResult.getInnerMap();
            }
            for (Map.Entry<String, Object> item : blackList.entrySet()) {
                if (item.getKey().equals(dot.getKey())) {
                    // Rate 0 drops the dot. Rate n keeps it with a chance of 1 in n: with 10,
                    // nextInt(10) returns 0 on about one draw in ten. Rate 1 always keeps it.
                    int rate = Integer.parseInt(item.getValue().toString());
                    if (rate == 0) {
                        return false;
                    } else {
                        if (new Random().nextInt(rate) == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Keys absent from the map are always reported.
        return result;
    }
}
