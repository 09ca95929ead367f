/*
 * A pass-through: wrap returns the same service object it is given, so callers can use either
 * reference.
 */
package com.evmeto.sdk.net.cache.retrofit;

/**
 * Where a Retrofit service would be wrapped for caching; the cache here works in
 * CacheInterceptor, so the service is handed back as it is.
 */
public class RetrofitProxy {
    public static <T> T wrap(Class<T> serviceClass, T service) {
        return service;
    }
}
