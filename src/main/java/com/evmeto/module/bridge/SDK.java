/*
 * Bridge handler that asks the payment module whether a payment method is supported and echoes the
 * request map back as the result either way.
 */
package com.evmeto.module.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.payment.IModulePaymentProvider;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;

import java.util.Map;

/**
 * SDK相关
 * thirdpaySupport
 */

public class SDK extends BridgeHandler {

    public static void thirdpaySupport(Context activity, Map map, DYBridgeCallback bridgeCallback) {

        // A null map returns without touching the callback, so the caller gets no reply.
        if (null == map)
            return;

        // The "context" entry is removed before the map is wrapped into the JSON reply.
        map.remove("context");
        // method must be an Integer; it is converted to a string such as "2" for
        // isPaymentSupported.
        int method = (Integer) map.get("method");
        IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        boolean bool = provider.isPaymentSupported(activity, String.valueOf(method));
        if (bool) {
            bridgeCallback.onSuccess(new JSONObject(map));
        } else {
            // Unsupported methods still return the map, through onErrorWithResult with
            // ERROR_UNKNOWN and an empty message.
            bridgeCallback.onErrorWithResult(DYBridgeCallback.ERROR_UNKNOWN, "", new JSONObject(map));
        }
    }


}
