/*
 * Fallback callback that handle installs when the caller passes none: each event is written to
 * MasterLog at verbose level, and the method then returns false. onErrorWithResult is not
 * overridden, so it keeps the base behaviour of returning false without logging.
 */
package com.evmeto.lib.bridge;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

public class DefaultBridgeCallback extends DYBridgeCallback {
    public static PatchRedirect patchRedirect;


    @Override
    public boolean onSuccess(JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "97b2e7be", new Class[]{JSONObject.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // An empty string fills the slot that onSuccessWithMsg uses for its message, so both log
        // calls have the same shape.
        MasterLog.verbose("callback 默认实现", result, "");
        return false;
    }

    @Override
    public boolean onSuccessWithMsg(JSONObject result, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result, msg}, this, patchRedirect, false, "945c4a44", new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        MasterLog.verbose("callback 默认实现", result, msg);
        return false;
    }

    @Override
    public boolean onError(int errorCode, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, patchRedirect, false, "07883dc6", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The error code is boxed so it can be passed with the message as a log argument, e.g.
        // 10101 and an empty message for an unknown module.
        MasterLog.verbose("callback 默认实现", Integer.valueOf(errorCode), msg);
        return false;
    }

}
