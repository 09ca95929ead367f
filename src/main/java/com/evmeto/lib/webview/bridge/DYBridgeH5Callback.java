/*
 * Answers an invocation-style bridge call by sending an 'invoke' reply to the page through
 * evaluateCallback. When no callbackId was supplied, every method returns false without running
 * any script, because the page would have nothing to match the reply against. Otherwise each
 * method returns what evaluateCallback returns.
 */
package com.evmeto.lib.webview.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYBridgeH5Callback extends DYAbstractH5Callback {
    public static PatchRedirect patchRedirect45;

    public DYBridgeH5Callback(WebView webView, String callbackId) {
        super(webView, callbackId);
    }

    @Override
    public boolean onSuccess(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, patchRedirect45, false, "f59530a9", new Class[]{JSONObject.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            if (TextUtils.isEmpty(this.callbackId)) {
                return false;
            } else {
                // A success reply carries RESULT_OK and an empty message.
                return this.evaluateCallback(false, DYBridgeCallback.RESULT_OK, "", result);
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    @Override
    public boolean onSuccessWithMsg(JSONObject result, String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result, message}, this, patchRedirect45, false, "809b9134", new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            if (TextUtils.isEmpty(this.callbackId)) {
                return false;
            } else {
                // Same as onSuccess, but the caller's message replaces the empty one.
                return this.evaluateCallback(false, DYBridgeCallback.RESULT_OK, message, result);
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    @Override
    public boolean onError(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, patchRedirect45, false, "0a20dc08", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            if (TextUtils.isEmpty(this.callbackId)) {
                return false;
            } else {
                // An error reply sends an empty string as data, which reaches the page as ''.
                return this.evaluateCallback(false, errorCode, errorMessage, "");
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    @Override
    public boolean onErrorWithResult(int errorCode, String errorMessage, JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, result}, this, patchRedirect45, false, "22969ff0", new Class[]{Integer.TYPE, String.class, JSONObject.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            if (TextUtils.isEmpty(this.callbackId)) {
                return false;
            } else {
                // Unlike onError, the page receives both the error code and a result object.
                return this.evaluateCallback(false, errorCode, errorMessage, result);
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }
}
