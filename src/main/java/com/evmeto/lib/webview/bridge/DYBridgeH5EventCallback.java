/*
 * Reports a bridge call's outcome back to a WebView page through the parent's evaluateCallback,
 * passing a code, message and result. Each handler returns false without evaluating anything when
 * callbackId is empty or null. The first three handlers first ask PatchProxy whether to replace
 * the call, and return its boolean result when it reports support.
 */
package com.evmeto.lib.webview.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYBridgeH5EventCallback extends DYAbstractH5Callback {
    /**
     * Shared by all three PatchProxy.proxy calls here; each call tells them apart by its own key
     * string and parameter types.
     */
    public static PatchRedirect patchRedirect46;

    public DYBridgeH5EventCallback(WebView webView, String callbackId) {
        super(webView, callbackId);
    }

    @Override
    public boolean onSuccess(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, patchRedirect46, false, "dc1bea5e", new Class[]{JSONObject.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            // With no callbackId there is nothing to address the result to, so nothing is
            // evaluated.
            if (TextUtils.isEmpty(this.callbackId)) {
                return false;
            } else {
                // Success always reports RESULT_OK; this handler sends an empty message, while
                // onSuccessWithMsg passes its own.
                return this.evaluateCallback(true, DYBridgeCallback.RESULT_OK, "", result);
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    @Override
    public boolean onSuccessWithMsg(JSONObject result, String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result, message}, this, patchRedirect46, false, "a70f910b", new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            if (TextUtils.isEmpty(this.callbackId)) {
                return false;
            } else {
                return this.evaluateCallback(true, DYBridgeCallback.RESULT_OK, message, result);
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    @Override
    public boolean onError(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, patchRedirect46, false, "63b9ba1b", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            if (TextUtils.isEmpty(this.callbackId)) {
                return false;
            } else {
                // Here the result is an empty string rather than a JSONObject, sent with the
                // caller's code and message.
                return this.evaluateCallback(true, errorCode, errorMessage, "");
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    @Override
    public boolean onErrorWithResult(int errorCode, String errorMessage, JSONObject result) {
        // This handler has no PatchProxy check, so its body always runs.
        if (TextUtils.isEmpty(this.callbackId)) {
            return false;
        }
        return this.evaluateCallback(true, errorCode, errorMessage, result);
    }
}
