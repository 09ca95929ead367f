/*
 * Gives the page two JavaScript-callable entry points that name a native class and method and pass
 * JSON parameters. dispatchEvent replies only through an event callback, while dispatchInvocation
 * also returns the native result to the page as a string. Both parse the parameters and refuse
 * restricted methods when the current url fails the domain whitelist. Allowed calls go through
 * call, which adds the WebView under "context" and resolves an Activity before handing off to
 * DYBridge. The whitelist check reads url on each call, so it reflects only what the constructor
 * or setUrl last stored.
 */
package com.evmeto.lib.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.DYBridge;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.webview.WebUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5与native桥接
 */
public class DYH5Bridge extends DYBridge {
    public static PatchRedirect patchRedirect47;

    public final WebView webView;
    /**
     * The page url tested by the whitelist check; set in the constructor and replaced through
     * setUrl.
     */
    public String url;
    /**
     * Names that need a whitelisted url; any name not in this list is dispatched from any page.
     */
    public List<String> allowedMethods;

    /**
     * Matches the literal key under which call stores the WebView; call does not read this
     * constant.
     */
    public static final String CONTEXT_KEY = "context";

    public DYH5Bridge(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
        this.initAllowedMethods();
    }

    // Methods that may only be called from pages on the whitelist
    private void initAllowedMethods() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect47, false, "373b4c91", new Class[0], Void.TYPE).isSupport) {
            this.allowedMethods = new ArrayList();
            this.allowedMethods.add("getToken");
            this.allowedMethods.add("getUserInfo");
            this.allowedMethods.add("getLongToken");
            this.allowedMethods.add("appInfo");
            this.allowedMethods.add("sendLocalCppMsg");
            this.allowedMethods.add("startVerify");
        }
    }

    /**
     * Creates an empty map when parameters is null, so the native side always receives one. A
     * context that is not an Activity is replaced by the Activity that DYActivityUtils finds for
     * it.
     */
    @Override
    public Object call(Context context, String path, String method, Map parameters, DYBridgeCallback callback) {
        Object[] args = new Object[]{context, path, method, parameters, callback};
        PatchRedirect redirect = patchRedirect47;
        Class[] paramTypes = new Class[]{Context.class, String.class, String.class, Map.class, DYBridgeCallback.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, "99c73a67", paramTypes, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        } else {
            Map params = parameters == null ? new HashMap() : parameters;

            // A map that rejects put makes this throw; the exception is swallowed and the call
            // goes ahead without the WebView in its parameters.
            try {
                ((Map) params).put("context", this.webView);
            } catch (Exception e) {
                if (DYEnvConfig.debug)
                    e.printStackTrace();
            }

            Context newContext = context instanceof Activity ? context : DYActivityUtils.getActivity(context);

            return super.call(newContext, path, method, (Map) params, callback);
        }
    }


    @JavascriptInterface
    public void dispatchEvent(final String className, final String methodName, final String parameters, final String callbackId) {
        if (!PatchProxy.proxy(new Object[]{className, methodName, parameters, callbackId}, this, patchRedirect47, false, "7e56dce2", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            // Created before parsing, so a JSON failure can still be reported back to the page.
            DYBridgeH5EventCallback callback = new DYBridgeH5EventCallback(this.webView, callbackId);

            Map params;
            try {
                params = JSON.parseObject(parameters, Map.class);
            } catch (Exception e) {
                callback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
                if (DYEnvConfig.debug)
                    e.printStackTrace();
                return;
            }

            // The whitelist applies only to names on the allowed list. Example: getToken from a
            // non-whitelisted url gets ERROR_PERMISSION, while any other method name goes straight
            // to call.
            if (allowedMethods.contains(methodName) && !WebUtils.isDomainInWhiteList(this.url)) {
                StepLog.log("WebLog", "白名单验证不通过：" + this.url);
                callback.onError(DYBridgeCallback.ERROR_PERMISSION, "url不在白名单");
            } else {
                // The return value is dropped, so the page hears back only through the callback.
                this.call(this.webView.getContext(), className, methodName, params, callback);
            }
        }
    }

    /**
     * Runs the native method synchronously on the JavaScript bridge thread and returns its result
     * to the page; an invoke-style callback is still passed along for any reply that comes later.
     */
    @JavascriptInterface
    public String dispatchInvocation(final String className, final String methodName, final String parameters, final String callbackId) {
        Object[] args = new Object[]{className, methodName, parameters, callbackId};
        PatchRedirect redirect = patchRedirect47;
        Class[] paramTypes = new Class[]{String.class, String.class, String.class, String.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, "156fe1f1", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            DYBridgeH5Callback callback = new DYBridgeH5Callback(this.webView, callbackId);

            Map params;
            try {
                params = (Map) JSON.parseObject(parameters, Map.class);
            } catch (Exception e) {
                callback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
                if (DYEnvConfig.debug)
                    e.printStackTrace();
                // The page gets null back, and the JSON error reaches it through the callback.
                return null;
            }

            if (allowedMethods.contains(methodName) && !WebUtils.isDomainInWhiteList(this.url)) {
                StepLog.log("WebLog", "白名单验证不通过：" + this.url);
                callback.onError(DYBridgeCallback.ERROR_PERMISSION, "url不在白名单");
                // The page gets null back, and the permission error reaches it through the
                // callback.
                return null;
            } else {
                Object result = this.call(this.webView.getContext(), className, methodName, params, callback);
                // Serializable or Parcelable results are returned as JSON. Anything else goes
                // through String.valueOf, so a null result comes back as the string "null".
                if (!(result instanceof Serializable) && !(result instanceof Parcelable)) {
                    return String.valueOf(result);
                } else {
                    return JSON.toJSONString(result);
                }
            }
        }
    }

    /**
     * Replaces the url that the whitelist checks in both dispatch methods read on each call.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getBridgeName() {
        return "H5";
    }


}
