/*
 * Exposes three share entry points to the web bridge. Each rejects the call with ERROR_UNKNOWN
 * unless it comes from an Activity with a non-empty parameter map, then hands off to ShareHelper.
 * share and openSharePanel go through processShare, and the panel variant first adds commonStyle=1
 * to the parameters; shareMatchResult goes through processShareResult.
 */
package com.evmeto.module.bridge;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.module.bridge.share.ShareHelper;

import java.util.Map;

/**
 * <p>
 * 分享模块
 */
public class Share extends BridgeHandler {

    /**
     * 分享
     *
     * @param context Context
     * @param params  交互参数
     * @param cb      回调
     */
    public static void share(Context context, Map<String, Object> params, DYBridgeCallback cb) {
        // ShareHelper is given an Activity, so an application or service context is refused here
        // before any parameter is read.
        if (!(context instanceof Activity)) {
            cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }

        if (params.isEmpty()) {
            cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "params is empty");
            return;
        }

        ShareHelper.processShare((Activity) context, params, cb);
    }

    /**
     * 比赛分享
     *
     * @param context Context
     * @param params  交互参数
     * @param cb      回调
     */
    public static void shareMatchResult(Context context, Map<String, Object> params, DYBridgeCallback cb) {
        if (!(context instanceof Activity)) {
            cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }

        // Same guards as share, in the same order: context first, then an empty map.
        if (params.isEmpty()) {
            cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "params is empty");
            return;
        }

        ShareHelper.processShareResult((Activity) context, params, cb);
    }

    /**
     * 弹起分享面板
     *
     * @param context Context
     * @param params  交互参数
     * @param cb      回调
     */
    public static void openSharePanel(Context context, Map<String, Object> params, DYBridgeCallback cb) {
        if (!(context instanceof Activity)) {
            cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }

        if (params.isEmpty()) {
            cb.onError(DYBridgeCallback.ERROR_UNKNOWN, "params is empty");
            return;
        }

        // The flag is written into the caller's own map, so it stays there after the call and is
        // the only difference from share.
        params.put("commonStyle", "1");
        ShareHelper.processShare((Activity) context, params, cb);
    }
}
