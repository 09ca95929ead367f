/*
 * Sends the result of a native bridge call back to the page by running a DYBridge.__callback(...)
 * script in the web view. Subclasses choose between an event reply and an invocation reply and
 * pass code, message and data to evaluateCallback. evaluateCallback builds the script on a
 * computation thread and runs it on the main thread. The web view is held only through a weak
 * reference, so a callback that outlives its page delivers nothing instead of keeping the page in
 * memory.
 */
package com.evmeto.lib.webview.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * H5回调抽象类
 */
public abstract class DYAbstractH5Callback extends DYBridgeCallback {
    public static PatchRedirect patchRedirect44;

    /**
     * Weak so pending callbacks do not keep the WebView alive; it is checked before scheduling and
     * again just before the script runs.
     */
    public WeakReference<WebView> webViewRef;
    /**
     * Identifier the page gave for this call; echoed back as the first script argument.
     */
    public String callbackId;

    public DYAbstractH5Callback(WebView webView, String callbackId) {
        this.callbackId = callbackId;
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * 执行H5回调
     */
    public boolean evaluateCallback(boolean isEvent, final int code, final String message, final Object data) {
        // Returns false only when the web view is already gone. Otherwise it returns true once the
        // work is scheduled, which says nothing about whether the script later ran. isEvent is
        // passed to PatchProxy as a Byte of 1 or 0.
        Object[] args = new Object[]{new Byte(isEvent ? (byte)1 : 0), code, message, data};
        PatchRedirect redirect = patchRedirect44;
        Class[] paramTypes = new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Object.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, "1c666f34", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean)proxyResult.result;
        } else if (this.webViewRef.get() == null) {
            return false;
        } else {
            // Becomes the script's second argument, so the page can tell event replies from
            // invocation replies.
            final String type = isEvent ? "event" : "invoke";
            // Building the string runs on the computation scheduler, and evaluateJavascript runs
            // on the main thread, because WebView calls must be made on the UI thread.
            Observable.just(data).subscribeOn(Schedulers.computation()).map(new Func1<Object, String>() {
                public static PatchRedirect patchRedirect;

                @Override
                public String call(Object data) {
                    Object[] callArgs = new Object[]{data};
                    PatchRedirect callRedirect = patchRedirect;
                    Class[] callTypes = new Class[]{Object.class};
                    PatchProxyResult callResult = PatchProxy.proxy(callArgs, this, callRedirect, false, "fd20c45f", callTypes, String.class);
                    if (callResult.isSupport) {
                        return (String)callResult.result;
                    } else {
                        // Example: callbackId "7", invoke, code 0, message "ok" and data "x" give
                        // javascript:DYBridge.__callback('7','invoke',0,'ok','x'); callbackId and
                        // message go through String.valueOf, so a null becomes 'null'.
                        StringBuilder builder = new StringBuilder("javascript:");
                        builder.append("DYBridge.__callback(");
                        builder.append(JSON.toJSONString(String.valueOf(callbackId), SerializerFeature.UseSingleQuotes)).append(",");
                        builder.append("'").append(type).append("'").append(",");
                        builder.append(code).append(",");
                        builder.append(JSON.toJSONString(String.valueOf(message), SerializerFeature.UseSingleQuotes)).append(",");
                        // Strings are single-quoted and other Serializable values are written as
                        // JSON. Anything else is appended through its string form, so a null data
                        // is written as the literal null.
                        if (data instanceof String)
                            builder.append(JSON.toJSONString(data, SerializerFeature.UseSingleQuotes));
                        else if (data instanceof Serializable)
                            builder.append(JSON.toJSONString(data));
                        else
                            builder.append(data);
                        builder.append(");");
                        return builder.toString();
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call(String script) {
                    Object[] callArgs = new Object[]{script};
                    PatchRedirect callRedirect = patchRedirect;
                    Class[] callTypes = new Class[]{String.class};
                    PatchProxyResult callResult = PatchProxy.proxy(callArgs, this, callRedirect, false, "32133915", callTypes, Void.TYPE);
                    if (!callResult.isSupport) {
                        // Read again because the page may have been collected while the script was
                        // being built.
                        WebView webView = webViewRef.get();
                        if (webView != null) {
                            webView.evaluateJavascript(script, new ValueCallback() {
                                public static PatchRedirect patchRedirect;

                                @Override
                                public void onReceiveValue(Object value) {
                                    Object[] valueArgs = new Object[]{value};
                                    PatchRedirect valueRedirect = patchRedirect;
                                    Class[] valueTypes = new Class[]{Object.class};
                                    PatchProxyResult valueResult = PatchProxy.proxy(valueArgs, this, valueRedirect, false, "1a35f2da", valueTypes, Void.TYPE);
                                    if (!valueResult.isSupport) {
                                        // The script's return value is cast to String and passed
                                        // to handleResult, whose body is empty.
                                        handleResult((String)value);
                                    }
                                }

                                protected void handleResult(String result) {
                                }
                            });
                        }
                    }
                }
            }, new Action1<Throwable>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call(Throwable throwable) {
                    Object[] callArgs = new Object[]{throwable};
                    PatchRedirect callRedirect = patchRedirect;
                    Class[] callTypes = new Class[]{Throwable.class};
                    PatchProxyResult callResult = PatchProxy.proxy(callArgs, this, callRedirect, false, "df9bcc17", callTypes, Void.TYPE);
                    if (!callResult.isSupport) {
                        // An error anywhere in the pipeline only prints a stack trace in debug
                        // builds, and the page receives no reply.
                        handleError(throwable);
                    }
                }

                protected void handleError(Throwable throwable) {
                    if (DYEnvConfig.debug) {
                        throwable.printStackTrace();
                    }
                }
            });
            return true;
        }
    }
}
