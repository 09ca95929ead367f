/*
 * Builds one Retrofit instance when the class is initialised and creates service proxies from it.
 * The instance uses the launcher call-adapter scheduler, FastJson conversion and the shared OkHttp
 * client, and resolves relative paths against a fixed base URL.
 */
package com.evmeto.sdk.net.utils.scheduler;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.net.callAdapter.CallAdapterFactory;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import retrofit2.Retrofit;

/**
 * 构建 retrofit 的单例模式工厂类
 */
public class LauncherServiceGenerator {

    public static PatchRedirect patchRedirect;
    public static final LauncherServiceGenerator INSTANCE = new LauncherServiceGenerator();
    public final Retrofit retrofit;

    public LauncherServiceGenerator() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://tmd")
                .addCallAdapterFactory(CallAdapterFactory.create(LauncherThreadScheduler.getInstance(), null))
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(OkHttpClientProvider.instance.getClient())
                .build();
    }

    /**
     * Each call returns a new proxy, but every proxy shares the single Retrofit configuration and
     * client above.
     */
    public static <T> T createService(Class<T> serviceClass) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceClass}, null, patchRedirect, true, "b851145a", new Class[]{Class.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }

        return INSTANCE.retrofit.create(serviceClass);
    }


}
