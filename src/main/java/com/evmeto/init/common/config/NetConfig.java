/*
 * Bundles the OkHttp and Retrofit pieces used to build config requests. The three factories are
 * fixed at construction, while clientAid is set separately afterwards and is null until then.
 */
package com.evmeto.init.common.config;

import okhttp3.Interceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * How the config requests are made: the signing interceptor, call adapter and converter, and the
 * app id sent as aid.
 */
public class NetConfig {
    public final Interceptor interceptor;
    public final CallAdapter.Factory callAdapterFactory;
    public final Converter.Factory converterFactory;
    public String clientAid;

    public NetConfig(Interceptor interceptor, CallAdapter.Factory callAdapterFactory, Converter.Factory converterFactory) {
        this.interceptor = interceptor;
        this.callAdapterFactory = callAdapterFactory;
        this.converterFactory = converterFactory;
    }
}
