/*
 * Keeps one static, lazily created map from generated string keys to web view JS handlers.
 * registerHandler stores a handler and returns its key, and removeHandler takes the handler back
 * out by that key. Each method first asks PatchProxy.proxy and returns its result when isSupport
 * is set.
 */
package com.evmeto.api.h5.launcher.utils;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

public class JsHandlerPool {
    public static PatchRedirect patchRedirect;
    public static Map<String, ProgressWebView.IjsHandler> handlerMap;

    public static String registerHandler(ProgressWebView.IjsHandler handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{handler}, null, patchRedirect, true, "9f7a0d19", new Class[]{ProgressWebView.IjsHandler.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (handler == null) {
            return null;
        }
        if (handlerMap == null) {
            handlerMap = new HashMap<>();
        }
        // The key is RandomKeyUtil.generateKey applied to the current time in milliseconds; if it
        // equals a stored key, put replaces that handler.
        String key = RandomKeyUtil.generateKey(String.valueOf(System.currentTimeMillis()));
        handlerMap.put(key, handler);
        return key;
    }

    public static ProgressWebView.IjsHandler removeHandler(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, "fc9acd82", new Class[]{String.class}, ProgressWebView.IjsHandler.class);
        if (proxyResult.isSupport) {
            return (ProgressWebView.IjsHandler) proxyResult.result;
        }
        // Gives null when nothing was ever registered, the key is empty, or the key is absent.
        if (handlerMap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return handlerMap.remove(key);
    }

}
