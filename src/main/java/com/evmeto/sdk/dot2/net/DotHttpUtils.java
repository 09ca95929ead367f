/*
 * Sends tracking HTTP requests asynchronously through the OkHttpClient held by the DYPointManager
 * instance. postForm encodes the params as a form body and copies the headers, while get sends a
 * plain request; both enqueue the call with the caller's Callback, so results arrive on OkHttp's
 * callback threads. stripInterceptors derives a client with the original's settings but no
 * application interceptors. The patch redirect can take over each method before it runs.
 */
package com.evmeto.sdk.dot2.net;

import androidx.annotation.RestrictTo;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.DYPointManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DotHttpUtils {

    public static PatchRedirect patchRedirect;

    /**
     * getClient does not read this field; it asks DYPointManager on every call.
     */
    public static OkHttpClient client;

    public static OkHttpClient getClient() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "af596ff6", new Class[]{}, OkHttpClient.class);
        if (proxy.isSupport) {
            return (OkHttpClient) proxy.result;
        }

        // Fetched again for each request, so a replaced manager client takes effect on the next
        // call.
        return DYPointManager.getInstance().httpClient;
    }

    public static void postForm(String url, Map<String, String> params, Map<String, String> headers,
                         Callback submitCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, params, headers, submitCallback}, null, patchRedirect, true, "11be5b3b", new Class[]{String.class, Map.class, Map.class, Callback.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }


        // Only a weak reference is held; the callback is read back just before enqueueing, and if
        // it has been collected by then the request is built but never sent.
        WeakReference<Callback> callbackReference = new WeakReference<>(submitCallback);
        /*
         * 构造表单
         */
        FormBody.Builder formBuilder = new FormBody.Builder();
        // params and headers must not be null; every entry is copied in the map's iteration order.
        Iterator<String> paramsIter = params.keySet().iterator();
        while (paramsIter.hasNext()) {
            String key = paramsIter.next();
            String vaule = params.get(key);
            formBuilder.add(key, vaule);
        }
        /*
         * 构造网络请求请求
         */
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(formBuilder.build());
        Iterator<String> headersIter = headers.keySet().iterator();
        while (headersIter.hasNext()) {
            String key = headersIter.next();
            String vaule = headers.get(key);
            // header() replaces any earlier value with the same name, so each map key yields
            // exactly one header.
            requestBuilder.header(key, vaule);
        }
        // Nothing goes on the network until enqueue; this class has no synchronous path.
        Call call = getClient().newCall(requestBuilder.build());
        if (callbackReference.get() != null) {
            call.enqueue(callbackReference.get());
        }
    }

    public static void get(String url, final Callback submitCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, submitCallback}, null, patchRedirect, true, "5fdb7e7a", new Class[]{String.class, Callback.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }


        // As in postForm, the callback is held weakly and checked once before the call is
        // enqueued.
        WeakReference<Callback> callbackReference = new WeakReference<>(submitCallback);
        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .build();
        //new call
        Call call = getClient().newCall(request);
        if (callbackReference.get() != null) {
            call.enqueue(callbackReference.get());
        }
    }

    public static OkHttpClient stripInterceptors(OkHttpClient client) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{client}, null, patchRedirect, true, "fdfa384a", new Class[]{OkHttpClient.class}, OkHttpClient.class);
        if (proxy.isSupport) {
            return (OkHttpClient) proxy.result;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        // Clears only the application interceptors, not the network interceptors; the derived
        // client shares the original's connection pool and dispatcher.
        builder.interceptors().clear();
        return builder.build();
    }

}
