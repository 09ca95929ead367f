/*
 * Fetches HTML pages ahead of use with OkHttp and holds the live Response objects by URL. loadUrl
 * enqueues an asynchronous GET. Its callback stores each response that has a body in responseCache
 * and then notifies the listener. A consumer later calls takeResponse to claim and remove a
 * response, or getResponse to peek at it. One process-wide instance holds a single OkHttpClient,
 * the response map guarded by the instance's monitor, and one listener field that every load
 * overwrites.
 */
package com.evmeto.lib.webaccelerator.loader.base;

import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DyHtmlLoader {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DyBrowserLoader";
    public OkHttpClient client = null;
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    public static volatile DyHtmlLoader instance;
    public static final Object LOCK = new Object();
    /**
     * Keyed by URL, so a second load of the same URL replaces the earlier entry. Every access
     * synchronizes on this instance.
     */
    public Map<String, Response> responseCache = new HashMap<>();
    /**
     * The callbacks read this field when they fire, not when the request is made. Results of an
     * earlier load therefore reach whichever listener the latest loadUrl or setOnLoadListener
     * installed.
     */
    public OnLoadListener listener = null;

    public static DyHtmlLoader getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "7caac939", new Class[0], DyHtmlLoader.class);
        if (proxy.isSupport) {
            return (DyHtmlLoader) proxy.result;
        }
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DyHtmlLoader();
                }
            }
        }
        return instance;
    }


    public interface OnLoadListener {
        PatchRedirect patchRedirect = null;

        void onLoadFailed(String errorMsg);

        void onLoadSuccess(String url, String cacheFilePath);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void loadUrl(final String url, String cache, OnLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{url, cache, listener}, this, patchRedirect, false, "c5e32e5a", new Class[]{String.class, String.class, OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        this.listener = listener;
        // Request.Builder.url parses the string here, so an invalid URL throws before any request
        // is made.
        Request request = new Request.Builder().url(url).get().build();
        // A null or empty cache argument falls back to the cache_html folder under the app storage
        // directory.
        if (TextUtils.isEmpty(cache)) {
            cache = DYFileUtils.getStorageDir().getAbsolutePath() + "/cache_html";// 内置存储
        }

        final File cacheDirectory = new File(cache);
        // The client is built once, so only the first call's directory backs the 60 MiB (62914560
        // bytes) HTTP cache, and later cache arguments only change the path passed to
        // onLoadSuccess. Redirects are not followed, so a 3xx reply reaches onResponse as is.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(new Cache(cacheDirectory, 60 * 1024 * 1024))
                    //不处理跳转
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .addInterceptor(new DyLoggingInterceptor())
                    .build();
        }

        // A final copy of cache, so the anonymous callback can report it.
        final String cachePath = cache;
        // enqueue returns at once, and the callbacks run later on OkHttp's threads, not on the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, patchRedirect, false, "5e87c243", new Class[]{Call.class, IOException.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.error(TAG, e.getMessage());
                OnLoadListener currentListener = DyHtmlLoader.this.listener;
                if (currentListener != null) {
                    currentListener.onLoadFailed(e.getMessage());
                }
                if (MasterLog.isDebug()) {
                    ToastUtils.show("type 1 Failure");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, "5b7e7141", new Class[]{Call.class, Response.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (response == null) {
                    //返回的页面为空
                    OnLoadListener currentListener = DyHtmlLoader.this.listener;
                    if (currentListener != null)
                        currentListener.onLoadFailed("response is null");
                } else {
                    DYLogSdk.debug(TAG, "Remote url " + url + " load finished,  cached in: " + cachePath);
                    if (MasterLog.isDebug()) {
                        ToastUtils.show("type 1 success");
                    }
                    //页面加载成功
                    if (response.body() != null) {
                        // The status code is never checked, so any reply with a body, including an
                        // error page or a redirect, is stored and reported as a success. Locking
                        // the instance matches the synchronized takeResponse and getResponse.
                        synchronized (DyHtmlLoader.this) {
                            responseCache.put(url, response);
                        }
                    }
                    OnLoadListener currentListener = DyHtmlLoader.this.listener;
                    if (currentListener != null) {
                        currentListener.onLoadSuccess(url, cachePath);
                    }
                }
            }
        });

    }


    /**
     * Returns the stored response and removes its entry, so a second call for the same URL gets
     * null until another load finishes.
     */
    public synchronized Response takeResponse(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "53e71f9b", new Class[]{String.class}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        if (responseCache != null && responseCache.containsKey(url)) {
            Response take = responseCache.get(url);
            responseCache.remove(url);
            return take;
        }
        return null;
    }


    /**
     * 预加载url对应的页面，使用默认缓存目录
     *
     * @param url 页面地址
     */
    public void preload(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "760bc93a", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Uses the default directory and a null listener. Because the listener field is shared,
        // this also silences callbacks still pending for an earlier loadUrl.
        loadUrl(url, null, null);
    }

    /**
     * Peeks without removing, so the same Response object stays available to later takeResponse or
     * getResponse calls.
     */
    public synchronized Response getResponse(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "47b18434", new Class[]{String.class}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        if (responseCache != null && responseCache.containsKey(url)) {
            return responseCache.get(url);
        }
        return null;
    }

}
