/*
 * Contract the downgrade manager uses to read, write and drop stored responses. Keys come from
 * CacheUtil.getCacheKey, while removeCache takes the request itself.
 */
package com.evmeto.sdk.net.cache.servicedowngrade;

import com.evmeto.sdk.net.cache.CachePolicy;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The response store that the service downgrade falls back on (CacheInterceptor).
 */
public interface ICacheManager {
    Response getCachedResponse(String cacheKey, Request request, CachePolicy cachePolicy);

    void putCache(String cacheKey, Response response);

    void removeCache(Request request);
}
