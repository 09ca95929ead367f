/*
 * Wraps another DYBridgeCallback together with the bridge, module and method names of one call,
 * and forwards each callback method to it. A forwarded method returns true only when a wrapped
 * callback exists and itself returns true, so a null wrapped callback turns every event into a
 * false return. Two debug-only helpers format a result or an error with the call's names and write
 * it to Log.i under DYBridgeLog.
 */
package com.evmeto.lib.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYBridgeCallbackProxy extends DYBridgeCallback {
    public static PatchRedirect patchRedirect;

    /**
     * May be null; every forwarding method checks it before use.
     */
    public final DYBridgeCallback callback;

    public final String bridgeName;
    public final String moduleName;
    public final String methodName;

    /**
     * Stores the four values as given; none is checked for null.
     */
    public DYBridgeCallbackProxy(String bridgeName, String moduleName, String methodName, DYBridgeCallback callback) {
        this.callback = callback;
        this.bridgeName = bridgeName;
        this.moduleName = moduleName;
        this.methodName = methodName;
    }


    private void logResult(JSONObject result, String msg) {
        if (PatchProxy.proxy(new Object[]{result, msg}, this, patchRedirect, false, "a305fcb2", new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!DYEnvConfig.debug) {
            return;
        }
        // Calls named logOnDebugView are skipped. Output looks like "(b) Room.enter Result:
        // {...}msg: ok", with no separator between the JSON and msg; a null result adds nothing.
        if (!"logOnDebugView".equals(methodName)) {
            StringBuilder sb = new StringBuilder();
            sb.append("(").append(bridgeName).append(") ")
                    .append(moduleName).append(".")
                    .append(methodName)
                    .append(" Result: ");
            if (result == null) {
                sb.append("");
            } else {
                sb.append(JSON.toJSONString(result, true));
            }
            if (msg != null) {
                sb.append("msg: ").append(msg);
            }

            Log.i(TAG, sb.toString());
        }
    }

    private static final String TAG = "DYBridgeLog";

    @Override
    public boolean onSuccess(JSONObject result) {
        PatchProxyResult result2 = PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "4a8aaa36", new Class[]{JSONObject.class}, Boolean.TYPE);
        if (result2.isSupport) {
            return ((Boolean) result2.result).booleanValue();
        }
        if (callback == null || !callback.onSuccess(result)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onSuccessWithMsg(JSONObject result, String msg) {
        PatchProxyResult result2 = PatchProxy.proxy(new Object[]{result, msg}, this, patchRedirect, false, "793b7d16", new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
        if (result2.isSupport) {
            return ((Boolean) result2.result).booleanValue();
        }
        if (callback == null || !callback.onSuccessWithMsg(result, msg)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onError(int errorCode, String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, patchRedirect, false, "41302e43", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        if (callback == null || !callback.onError(errorCode, msg)) {
            return false;
        }
        return true;
    }


    @Override
    public boolean onErrorWithResult(int errorCode, String msg, JSONObject result) {
        PatchProxyResult result2 = PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, result}, this, patchRedirect, false, "18cb2588", new Class[]{Integer.TYPE, String.class, JSONObject.class}, Boolean.TYPE);
        if (result2.isSupport) {
            return ((Boolean) result2.result).booleanValue();
        }
        // Delegates to the wrapped callback's version, which returns DYBridgeCallback's default
        // false when the wrapped type does not override it.
        if (callback == null || !callback.onErrorWithResult(errorCode, msg, result)) {
            return false;
        }
        return true;
    }

    private void logErrorResult(int errorCode, String msg, JSONObject result) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, result}, this, patchRedirect, false, "2027201e", new Class[]{Integer.TYPE, String.class, JSONObject.class}, Void.TYPE).isSupport) {
            return;
        }
        // Logs only in debug and not for logOnDebugView. For example, code 10102 with msg "x"
        // gives "(b) Room.enter Result:errorCode: 10102msg: x", with the result appended as pretty
        // JSON when it is non-null.
        if (DYEnvConfig.debug && !"logOnDebugView".equals(methodName)) {
            StringBuilder sb = new StringBuilder();
            sb.append("(").append(bridgeName).append(") ")
                    .append(moduleName).append(".")
                    .append(methodName)
                    .append(" Result:").append("errorCode: ").append(errorCode)
                    .append("msg: ").append(msg);
            if (result != null) {
                sb.append("result: ").append(JSON.toJSONString(result, true));
            }
            Log.i(TAG, sb.toString());
        }
    }


}
