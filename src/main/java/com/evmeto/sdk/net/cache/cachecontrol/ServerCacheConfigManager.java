/*
 * Process-wide registry of server-sent cache policies, held in a concurrent map so callers on
 * different threads can add, remove and match without extra locking.
 */
package com.evmeto.sdk.net.cache.cachecontrol;

import com.evmeto.sdk.net.cache.CacheConst;
import com.evmeto.sdk.net.cache.CachePolicy;
import com.evmeto.sdk.net.cache.CacheUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Cache policies the server sends in a response's "_cache_policy" header, kept by cache key and
 * matched against later requests.
 */
public class ServerCacheConfigManager {
    private static final ServerCacheConfigManager instance = new ServerCacheConfigManager();

    public final Map<String, CachePolicy> policies = new ConcurrentHashMap<>();

    public static ServerCacheConfigManager getInstance() {
        return instance;
    }

    public CachePolicy parseCachePolicy(Response response) {
        return CachePolicy.parse(response.header(CacheConst.CACHE_POLICY_KEY));
    }

    /**
     * Recomputes the request's key with each stored policy's excluded keys and returns the first
     * policy whose stored key matches, or null. The scan is linear in the number of policies, and
     * when several match, the map's iteration order decides which one wins.
     */
    public CachePolicy matchCachePolicy(Request request) {
        for (Map.Entry<String, CachePolicy> entry : policies.entrySet()) {
            if (entry.getKey().equals(CacheUtil.getCacheKey(request, entry.getValue().getExcludeKeys()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * A ConcurrentHashMap rejects null keys and values, so a null key or policy throws here.
     */
    public void putCachePolicy(String cacheKey, CachePolicy policy) {
        policies.put(cacheKey, policy);
    }

    public void removeCachePolicy(String cacheKey) {
        policies.remove(cacheKey);
    }
}
