/*
 * Bridge handler that checks a config key and hands it to
 * MBridgeProviderUtils.getVenusConfigByKey, which answers the callback later from an IO thread.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;

import java.util.Map;

public class Room extends BridgeHandler {

    public static void configDataForKey(Context context, Map map, DYBridgeCallback callback) {
        // 从venus获取配置的公配信息
        String key = (String) map.get("key");
        // An empty or missing key is rejected here, so the background lookup never runs.
        if (TextUtils.isEmpty(key)) {
            callback.onError(BridgeHandler.ERROR_PARAMS_NOT_FOUND, "key不能为空");
            return;
        }

        MBridgeProviderUtils.getVenusConfigByKey(key, callback);
    }


}
