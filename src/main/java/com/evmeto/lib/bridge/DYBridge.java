/*
 * Base class for a named bridge: subclasses supply getBridgeName, and call forwards each request
 * to this instance's own BridgeMsgHandler. Classes registered on one bridge are therefore
 * invisible to another, while defaultClasses is shared. In debug, call first wraps the callback in
 * a DYBridgeCallbackProxy; logStart is a separate debug-only helper that prints a call's
 * parameters.
 */
package com.evmeto.lib.bridge;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

public abstract class DYBridge {
    public static PatchRedirect patchRedirect;

    public final BridgeMsgHandler msgHandler = new BridgeMsgHandler();

    public static final String TAG = "DYBridgeLog";
    public static final String EVENT_ID = "eventId";

    public abstract String getBridgeName();

    public Object call(Context context, String moduleName, String methodName, Map params, DYBridgeCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, moduleName, methodName, params, callback}, this, patchRedirect, false, "6e3dbbfa", new Class[]{Context.class, String.class, String.class, Map.class, DYBridgeCallback.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        // The wrapper is built even when callback is null, so in debug handle does not substitute
        // DefaultBridgeCallback, and the proxy's methods return false instead.
        if (DYEnvConfig.debug) {
            callback = new DYBridgeCallbackProxy(getBridgeName(), moduleName, methodName, callback);
        }
        return msgHandler.handle(getBridgeName(), moduleName, methodName, context, params, callback);
    }


    public BridgeMsgHandler getMsgHandler() {
        return msgHandler;
    }

    public void logStart(String moduleName, String methodName, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{moduleName, methodName, params, callback}, this, patchRedirect, false, "eade5284", new Class[]{String.class, String.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!DYEnvConfig.debug) {
            return;
        }
        // Calls to logOnDebugView are never logged. Params are printed as pretty JSON without any
        // property named context, e.g. "(name) Room.enter Start: {...}".
        if (!"logOnDebugView".equals(methodName)) {
            SimplePropertyPreFilter f = new SimplePropertyPreFilter();
            f.getExcludes().add("context");
            Log.i(TAG, "(" + getBridgeName() + ") " + moduleName + "." + methodName + " Start: "
                    + JSON.toJSONString(params, f, SerializerFeature.PrettyFormat));
        }
    }
}
