/*
 * Records analytics dots for calls arriving over the bridge. event checks for a non-empty "key"
 * and builds a DotExt, either empty or from the "ext" map. It copies keys that start with "_" into
 * the ext params, lets addExtParams expand the ad marker into common params, and hands the dot to
 * DYPointManager before reporting success. performance validates the key the same way and then
 * reports success.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.dot2.DotExtCommonHelper;

import java.util.Map;
import java.util.Set;

public class Tracker extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    /**
     * Expects a non-null dotExt. A null ext, a missing marker or any value other than the string
     * "1" leaves it untouched.
     */
    public static void addExtParams(DotExt dotExt) {
        if (PatchProxy.proxy(new Object[]{dotExt}, null, patch$Redirect, true, "7788c0e7", new Class[]{DotExt.class}, Void.TYPE).isSupport) {
            return;
        }
        // The "_isHasAdExt" marker asks for the common ad params; the marker itself is not reported
        if (dotExt.getExt() != null && dotExt.getExt().containsKey("_isHasAdExt") && "1".equals(dotExt.getExt().get("_isHasAdExt"))) {
            dotExt.getExt().remove("_isHasAdExt");
            DotExtCommonHelper.fillCommonParams(dotExt);
        }
    }

    public static void event(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "cf870e30", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        String key = (String) args.get("key");
        if (TextUtils.isEmpty(key)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }
        // Without "ext", an empty DotExt from obtain() is recorded, and no underscore keys or ad
        // params are added.
        Map map = (Map) args.get("ext");
        if (map == null) {
            DotExt dot = DotExt.obtain();
            DYPointManager.getInstance().addDot(key, dot);
        } else {
            // The map's string form is parsed as JSON to fill the DotExt fields. The loop below
            // then adds "_" keys as strings: {"_isHasAdExt": 1} becomes ext "_isHasAdExt" = "1",
            // which addExtParams turns into common ad params.
            DotExt dotExt = JSON.parseObject(map.toString(), DotExt.class);
            // Keys starting with "_" also go into the ext params
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String k = String.valueOf(entry.getKey());
                if (k.startsWith("_")) {
                    dotExt.putExt(k, String.valueOf(entry.getValue()));
                }
            }
            addExtParams(dotExt);
            DYPointManager.getInstance().addDot(key, dotExt);
        }
        callback.onSuccess(null);
    }


    public static void performance(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "34a2d950", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        String key = (String) args.get("key");
        if (TextUtils.isEmpty(key)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }
        Map map = (Map) args.get("ext");
        callback.onSuccess(null);
    }
}
