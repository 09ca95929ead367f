/*
 * Sends HTTP requests for dot reporting through one shared OkHttp client and returns without
 * waiting for a reply. getDefaultClient builds that client once. It prefers a copy of the host's
 * client from PointManager's dotInterface with its application interceptors removed, and otherwise
 * uses a plain default client. get, post2 and postWithHeaders build a GET, a form POST, or a form
 * POST with headers, and enqueue it with the caller's Callback. Each method first asks PatchProxy,
 * and when isSupport is set it returns the proxy's result or returns early instead of running its
 * own body.
 */
package com.evmeto.sdk.dot.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot.PointManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DotHttpUtils {

    public static PatchRedirect patchRedirect;

    /**
     * Set once by getDefaultClient and reused for every later request; nothing here replaces it,
     * so later changes to the host's client are not picked up.
     */
    public static OkHttpClient client;


    public static OkHttpClient getDefaultClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ce2aac3d", new Class[0], OkHttpClient.class);
        if (proxyResult.isSupport) {
            return (OkHttpClient) proxyResult.result;
        }
        // Double-checked locking: the outer check skips the lock once a client exists, and the
        // inner check stops two threads that both saw null from building two clients.
        if (client == null)
            synchronized (DotHttpUtils.class) {
                if (client == null) {
                    if (PointManager.getInstance().dotInterface != null)
                        client = withoutInterceptors(PointManager.getInstance().dotInterface.getHttpClient());
                    // Still null when no dotInterface is set, so a fresh default OkHttpClient is
                    // used then.
                    if (client == null)
                        client = new OkHttpClient.Builder().build();
                }
            }
        return client;
    }

    public static OkHttpClient withoutInterceptors(OkHttpClient netClient) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{netClient}, null, patchRedirect, true, "13417630", new Class[]{OkHttpClient.class}, OkHttpClient.class);
        if (proxyResult.isSupport) {
            return (OkHttpClient) proxyResult.result;
        }
        // newBuilder copies the host client's settings and shares its connection pool and
        // dispatcher; netClient must not be null. Only application interceptors are cleared,
        // network interceptors stay, and the host client keeps its own list.
        OkHttpClient.Builder builder = netClient.newBuilder();
        builder.interceptors().clear();
        return builder.build();
    }

    /**
     * get请求
     *
     * @param url 地址
     * @param cb  回调
     */
    public static void get(String url, Callback cb) {
        if (PatchProxy.proxy(new Object[]{url, cb}, null, patchRedirect, true, "766ad12f", new Class[]{String.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The request is enqueued only if the weak reference still yields the callback at the
        // check below; otherwise nothing is sent and no callback runs.
        WeakReference<Callback> callbackRef = new WeakReference<>(cb);
        Request request = new Request.Builder().url(url).build();
        Call call = getDefaultClient().newCall(request);
        if (callbackRef.get() != null) {
            // enqueue returns at once, and the callback runs later on an OkHttp worker thread
            // rather than the caller's.
            call.enqueue(callbackRef.get());
        }
    }

    /**
     * post请求
     *
     * @param url    地址
     * @param map    参数
     * @param cb     回调
     */
    public static void post2(String url, Map<String, String> map, Callback cb) {
        if (PatchProxy.proxy(new Object[]{url, map, cb}, null, patchRedirect, true, "e56c411a", new Class[]{String.class, Map.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        WeakReference<Callback> callbackRef = new WeakReference<>(cb);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Each map entry becomes one url-encoded form field; an empty map posts an empty form
        // body.
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            formBuilder.add(key, map.get(key));
        }
        Request request = new Request.Builder().url(url).post(formBuilder.build()).build();
        Call call = getDefaultClient().newCall(request);
        if (callbackRef.get() != null) {
            call.enqueue(callbackRef.get());
        }
    }

    public static void postWithHeaders(String url, Map<String, String> data, Map<String, String> headers, Callback cb) {
        if (PatchProxy.proxy(new Object[]{url, data, headers, cb}, null, patchRedirect, true, "fb4cdbfa", new Class[]{String.class, Map.class, Map.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        WeakReference<Callback> callbackRef = new WeakReference<>(cb);
        FormBody.Builder formBuilder = new FormBody.Builder();
        Iterator<String> it2 = data.keySet().iterator();
        while (it2.hasNext()) {
            String key = it2.next();
            formBuilder.add(key, data.get(key));
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).post(formBuilder.build());
        // header() replaces any earlier value with the same name, so each key in headers yields
        // exactly one header.
        Iterator<String> it1 = headers.keySet().iterator();
        while (it1.hasNext()) {
            String key = it1.next();
            requestBuilder.header(key, headers.get(key));

        }
        Call call = getDefaultClient().newCall(requestBuilder.build());
        if (callbackRef.get() != null) {
            call.enqueue(callbackRef.get());
        }
    }
}
