/*
 * OkHttp interceptor that serves and stores JSON responses in an on-disk OfflineCache under the
 * app cache directory. intercept takes a cache policy from a request query parameter or, failing
 * that, from ServerCacheConfigManager. With a policy, interceptWithCachePolicy chooses between
 * cache and network. Without one, interceptWithServiceDowngrade calls the network and lets
 * ServiceDowngradeManager substitute a response when the call fails or shouldDowngrade says so.
 * Both paths store only successful JSON responses, through putCache. The class also implements
 * ICacheManager and passes itself to the ServiceDowngradeManager constructor.
 */
package com.evmeto.sdk.net.cache;

import android.content.Context;

import com.alibaba.fastjson.util.IOUtils;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.cache.cachecontrol.ServerCacheConfigManager;
import com.evmeto.sdk.net.cache.servicedowngrade.ICacheManager;
import com.evmeto.sdk.net.cache.servicedowngrade.ServiceDowngradeCachePolicy;
import com.evmeto.sdk.net.cache.servicedowngrade.ServiceDowngradeManager;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为项目中的网络请求添加缓存功能,并且实现服务降级策略
 */
public class CacheInterceptor implements Interceptor, ICacheManager {

    public static final String TAG = "CacheInterceptor";
    public static PatchRedirect patchRedirect;
    //最大的缓存大小10 MB
    public static final int MAX_CACHE_SIZE = 10 * 1024 * 1024;
    public static final String CACHE_DIR_NAME = "network_cache";

    public static CacheInterceptor instance;

    public final OfflineCache offlineCache;
    public final ServerCacheConfigManager serverCacheConfigManager;
    public final ServiceDowngradeManager serviceDowngradeManager;
    public final Context context;

    /**
     * Keeps the application context rather than the one passed in. The cache directory is
     * <cacheDir>/network_cache, and the app version code is also handed to OfflineCache; it is 0
     * when the lookup fails.
     */
    public CacheInterceptor(Context context, long maxCacheSize) {
        this.context = context.getApplicationContext();
        File cacheDir = new File(context.getCacheDir() + "/" + CACHE_DIR_NAME);
        this.offlineCache = new OfflineCache(cacheDir, maxCacheSize, getVersionCode(this.context));
        this.serverCacheConfigManager = ServerCacheConfigManager.getInstance();
        this.serviceDowngradeManager = new ServiceDowngradeManager(this);
    }

    /**
     * Builds the singleton on the first call from DYEnvConfig.application, so that field must be
     * set before then. The null check runs under the class lock, so concurrent first calls create
     * only one instance.
     */
    public static CacheInterceptor getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "fce96d6b", new Class[]{}, CacheInterceptor.class);
        if (proxy.isSupport) {
            return (CacheInterceptor) proxy.result;
        }
        synchronized (CacheInterceptor.class) {
            if (instance == null) {
                instance = new CacheInterceptor(DYEnvConfig.application, MAX_CACHE_SIZE);
            }
        }
        return instance;
    }

    /**
     * A response qualifies only when it is non-null, has a 2xx status as judged by isSuccessful,
     * and declares a JSON Content-Type.
     */
    private boolean isCacheable(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "fd085c55", new Class[]{Response.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (response == null || !response.isSuccessful() || !isJsonResponse(response)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isJsonResponse(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "45098127", new Class[]{Response.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This is a substring test, so "application/json; charset=utf-8" qualifies, while a
        // missing header does not.
        String header = response.header("Content-Type");
        if (header == null || !header.contains("application/json")) {
            return false;
        }
        return true;
    }

    /**
     * Freshness is measured from the moment the response was received, not from any HTTP cache
     * header, and the limit is inclusive. Example: with expireTime 60000, an entry received 60000
     * ms ago is still fresh, and one received 60001 ms ago is stale.
     */
    private boolean isCacheFresh(Response cachedResponse, CachePolicy cachePolicy) {
        boolean fresh = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cachedResponse, cachePolicy}, this, patchRedirect, false, "837a2909", new Class[]{Response.class, CachePolicy.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (cachedResponse == null) {
            return false;
        } else {
            long elapsedMillis = System.currentTimeMillis() - cachedResponse.receivedResponseAtMillis();
            if (elapsedMillis <= cachePolicy.getExpireTime()) {
                fresh = true;
            }
            if (!fresh && MasterLog.isDebug()) {
                MasterLog.debug(TAG, "cache expired:" + cachedResponse.request().url() + ",cache time:" + cachedResponse.receivedResponseAtMillis() + ",current time:" + System.currentTimeMillis());
            }
            return fresh;
        }
    }

    @Override
    public Response getCachedResponse(String cacheKey, Request request, CachePolicy cachePolicy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheKey, request, cachePolicy}, this, patchRedirect, false, "e8540029", new Class[]{String.class, Request.class, CachePolicy.class}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        Response cachedResponse = null;
        try {
            Response storedResponse = this.offlineCache.get(cacheKey, request);
            try {
                if (storedResponse == null || isCacheFresh(storedResponse, cachePolicy)) {
                    return storedResponse;
                }
                // 缓存已过期，释放响应体
                IOUtils.close(storedResponse.body());
                return null;
            } catch (Exception e) {
                cachedResponse = storedResponse;
                MasterLog.debug(TAG, e);
                return cachedResponse;
            }
        } catch (Exception e) {
            MasterLog.debug(TAG, e);
            return cachedResponse;
        }
    }

    @Override
    public void putCache(String cacheKey, Response cacheResponse) {
        if (PatchProxy.proxy(new Object[]{cacheKey, cacheResponse}, this, patchRedirect, false, "1a7d1c77", new Class[]{String.class, Response.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            if (MasterLog.isDebug() && CacheConst.debugCache) {
                MasterLog.debug(TAG, "update cache:" + cacheResponse.request().url());
            }
            this.offlineCache.put(cacheKey, cacheResponse);
        } catch (Exception e) {
            MasterLog.debug(TAG, e);
        }
    }

    @Override
    public void removeCache(Request request) {
        if (PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, "0babe7f8", new Class[]{Request.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            if (MasterLog.isDebug()) {
                MasterLog.debug(TAG, "remove cache:" + CacheUtil.formatUrl(request.url().toString()));
            }
            String cacheKey = CacheUtil.getCacheKey(request, null);
            if (cacheKey != null) {
                this.offlineCache.remove(cacheKey);
            }
        } catch (Exception e) {
            MasterLog.debug(TAG, e);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        boolean fromServerConfig = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, "2f49930c", new Class[]{Interceptor.Chain.class}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        Request request = chain.request();
        CachePolicy from = CachePolicy.parse(request.url().queryParameter(CacheConst.CACHE_POLICY_KEY));
        if (from == null) {
            from = this.serverCacheConfigManager.matchCachePolicy(request);
            if (from != null) {
                fromServerConfig = true;
            }
        }
        if (from == null) {
            return interceptWithServiceDowngrade(chain, request);
        }
        return interceptWithCachePolicy(chain, request, from, fromServerConfig);
    }

    private Response interceptWithServiceDowngrade(Interceptor.Chain chain, Request request) throws IOException {
        ServiceDowngradeCachePolicy downgradePolicy;
        Response proceed;
        Response downgradeResponse;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain, request}, this, patchRedirect, false, "02f5a4e7", new Class[]{Interceptor.Chain.class, Request.class}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        // The downgrade policy travels in a query parameter. It is parsed and then removed from
        // the URL before proceed, so the request sent to the network and the one used for the
        // downgrade lookup do not carry it.
        String queryParameter = request.url().queryParameter(CacheConst.SERVICE_DOWNGRADE_POLICY_KEY);
        if (queryParameter != null) {
            downgradePolicy = ServiceDowngradeCachePolicy.parse(queryParameter);
            request = request.newBuilder().url(request.url().newBuilder().removeAllQueryParameters(CacheConst.SERVICE_DOWNGRADE_POLICY_KEY).build()).build();
        } else {
            downgradePolicy = null;
        }
        try {
            proceed = chain.proceed(request);
        } catch (Exception e) {
            Response fallbackResponse = this.serviceDowngradeManager.getDowngradeResponse(request, downgradePolicy);
            if (fallbackResponse == null) {
                throw e;
            }
            return fallbackResponse;
        }
        // Even when a reply arrives, shouldDowngrade may replace it, but only with a non-null
        // downgrade response; otherwise the live response is kept.
        if (this.serviceDowngradeManager.shouldDowngrade(proceed) && (downgradeResponse = this.serviceDowngradeManager.getDowngradeResponse(request, downgradePolicy)) != null) {
            return downgradeResponse;
        }
        // If the response was not stored for downgrade, it is still cached when the server
        // attaches a policy to it and it is cacheable, and that policy is saved under the same
        // key.
        if (!this.serviceDowngradeManager.cacheForDowngrade(request, proceed, downgradePolicy)) {
            CachePolicy serverPolicy = this.serverCacheConfigManager.parseCachePolicy(proceed);
            if (serverPolicy != null && isCacheable(proceed)) {
                String cacheKey = CacheUtil.getCacheKey(request, serverPolicy.getExcludeKeys());
                putCache(cacheKey, proceed);
                this.serverCacheConfigManager.putCachePolicy(cacheKey, serverPolicy);
            }
        }
        return proceed;
    }

    /**
     * Returns this package's versionCode, or 0 on any failure.
     */
    public static int getVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "c54ed3d3", new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable th) {
            return 0;
        }
    }


    /**
     * cacheRequest drops the policy parameter, so both the cache key and the network call use the
     * URL without it. Cache-only and cache-first read the cache first, and a fresh hit is returned
     * with no network call. On a miss, cache-only throws NoCacheException, while cache-first
     * continues to the network. Every other type goes straight to the network.
     */
    private Response interceptWithCachePolicy(Interceptor.Chain chain, Request request, CachePolicy cachePolicy, boolean autoConfigCache) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain, request, cachePolicy, new Byte(autoConfigCache ? (byte) 1 : 0)}, this, patchRedirect, false, "acec8c2f", new Class[]{Interceptor.Chain.class, Request.class, CachePolicy.class, Boolean.TYPE}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        HttpUrl url = request.url().newBuilder().removeAllQueryParameters(CacheConst.CACHE_POLICY_KEY).build();
        Request cacheRequest = request.newBuilder().url(url).build();
        String cacheKey = CacheUtil.getCacheKey(cacheRequest, cachePolicy.getExcludeKeys());
        if (cachePolicy.isCacheOnly() || cachePolicy.isCacheFirst()) {
            Response cachedResponse = getCachedResponse(cacheKey, cacheRequest, cachePolicy);
            if (cachedResponse != null) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug(TAG, "hit cache:" + CacheUtil.formatUrl(url.toString()));
                }
                return cachedResponse;
            }
            if (MasterLog.isDebug()) {
                MasterLog.debug(TAG, "no cache:" + CacheUtil.formatUrl(url.toString()));
            }
            if (cachePolicy.isCacheOnly()) {
                throw new NoCacheException();
            }
        }
        Response proceed = chain.proceed(cacheRequest);
        // Successful JSON replies overwrite the cache entry. When the policy came from server
        // config, the policy parsed from this response replaces the stored one, or the stored one
        // is removed if the response carries none.
        if (isCacheable(proceed)) {
            putCache(cacheKey, proceed);
            if (autoConfigCache) {
                CachePolicy serverPolicy = this.serverCacheConfigManager.parseCachePolicy(proceed);
                if (serverPolicy != null) {
                    this.serverCacheConfigManager.putCachePolicy(cacheKey, serverPolicy);
                } else {
                    this.serverCacheConfigManager.removeCachePolicy(cacheKey);
                }
            }
        }
        return proceed;
    }
}
