/*
 * Decides when a response counts as a failure, stores good responses through the cache manager,
 * and reads them back. Both sides build the key from the same excluded keys, so a stored response
 * is found only with a policy that names the same keys.
 */
package com.evmeto.sdk.net.cache.servicedowngrade;

import com.evmeto.sdk.net.cache.CachePolicy;
import com.evmeto.sdk.net.cache.CacheUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Service downgrade: a request that carries a downgrade policy keeps its last good response, and
 * gets it back when the network or the service (5xx) fails.
 */
public class ServiceDowngradeManager {
    public final ICacheManager cacheManager;

    public ServiceDowngradeManager(ICacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Any status from 500 up counts; 4xx responses do not.
     */
    public boolean shouldDowngrade(Response response) {
        return response.code() >= 500;
    }

    public Response getDowngradeResponse(Request request, ServiceDowngradeCachePolicy policy) {
        if (policy == null) {
            return null;
        }
        // Asks for the stored entry with a cache-only policy that carries the same excluded keys
        // and Long.MAX_VALUE as its third value. A null policy gives null.
        return cacheManager.getCachedResponse(CacheUtil.getCacheKey(request, policy.excludeKeys), request,
                new CachePolicy(CachePolicy.TYPE_CACHE_ONLY, policy.excludeKeys, Long.MAX_VALUE));
    }

    /**
     * Keeps a good response of a request with a policy; false when nothing was kept.
     */
    public boolean cacheForDowngrade(Request request, Response response, ServiceDowngradeCachePolicy policy) {
        // isSuccessful limits storing to 2xx codes.
        if (policy == null || !response.isSuccessful()) {
            return false;
        }
        cacheManager.putCache(CacheUtil.getCacheKey(request, policy.excludeKeys), response);
        return true;
    }
}
