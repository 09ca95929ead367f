/*
 * Turns Retrofit service interfaces into implementations that run on the SDK's main OkHttp client.
 * Two Retrofit instances are built once when the class initialises and share a pool of 4 to 8
 * threads for requests. createService and createBackgroundService differ only in whether callbacks
 * go to the Android main thread, and each result is passed through RetrofitProxy.wrap. The
 * Retrofit fields call OkHttpClientProvider.instance.getClient(), so init must have run before
 * this class is first used. Otherwise class initialisation fails with the IllegalStateException
 * from getClient.
 */
package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.cache.retrofit.RetrofitProxy;
import com.evmeto.sdk.net.callAdapter.CallAdapterFactory;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceGenerator {
    public static PatchRedirect patchRedirect;
    public static final int corePoolSize = 4;
    public static final int maxPoolSize = 8;
    /**
     * Static initialisers run in text order, so executor exists before instance below is
     * constructed and its Retrofit fields reference it; placing instance above this line would
     * hand a null executor to Schedulers.from.
     */
    public static final ThreadPoolExecutor executor = ThreadPoolCreator.createThreadPool("DY_OkHttpClientProvider_P", corePoolSize, maxPoolSize);
    public static final ServiceGenerator instance = new ServiceGenerator();

    /**
     * Requests run on the shared pool and results are delivered on the Android main thread;
     * relative paths in service methods resolve against this fixed base URL.
     */
    public final Retrofit mainRetrofit = new Retrofit.Builder()
            .baseUrl("https://tmd")
            .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.from(executor), AndroidSchedulers.mainThread()))
            .addConverterFactory(FastJsonConverterFactory.create())
            .client(OkHttpClientProvider.instance.getClient()) // 共享单例
            .build();

    /**
     * Same client, pool and converter as mainRetrofit; the null callback scheduler is the only
     * difference.
     */
    public final Retrofit backgroundRetrofit = new Retrofit.Builder()
            .baseUrl("https://tmd")
            .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.from(executor), null))
            .addConverterFactory(FastJsonConverterFactory.create())
            .client(OkHttpClientProvider.instance.getClient())
            .build();

    // 主线程回调
    public static <T> T createService(Class<T> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, patchRedirect, true, "866cb787", new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        return RetrofitProxy.wrap(
                serviceClass,
                instance.mainRetrofit.create(serviceClass));
    }

    // 不指定回调线程
    public static <T> T createBackgroundService(Class<T> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, patchRedirect, true, "03e1d3b8", new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        return RetrofitProxy.wrap(
                serviceClass,
                instance.backgroundRetrofit.create(serviceClass));
    }

    /**
     * Builds a new Retrofit on every call instead of reusing mainRetrofit, though with the same
     * pool, main-thread callbacks, converter and client.
     */
    @Deprecated
    public static <T> T createLegacyService(Class<T> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, patchRedirect, true, "79b09b45", new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        OkHttpClient client = OkHttpClientProvider.instance.getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tmd")
                .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.from(executor), AndroidSchedulers.mainThread()))
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(client)
                .build();
        return RetrofitProxy.wrap(
                serviceClass,
                retrofit.create(serviceClass));
    }

    /**
     * Lets the caller choose both the scheduler requests run on and the one callbacks are
     * delivered on; a new Retrofit on the main client is built per call.
     */
    @Deprecated
    public static <T> T createServiceWithSchedulers(Class<T> serviceClass, Scheduler requestScheduler, Scheduler callbackScheduler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass, requestScheduler, callbackScheduler}, null, patchRedirect, true, "2a7abba9", new Class[]{Class.class, Scheduler.class, Scheduler.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        OkHttpClient client = OkHttpClientProvider.instance.getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tmd")
                .addCallAdapterFactory(CallAdapterFactory.create(requestScheduler, callbackScheduler))
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(client)
                .build();
        return RetrofitProxy.wrap(
                serviceClass,
                retrofit.create(serviceClass));
    }
}
