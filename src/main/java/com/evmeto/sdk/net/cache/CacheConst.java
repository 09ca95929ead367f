/*
 * Shared keys for the cache layer: the query parameter names that carry a cache policy or a
 * downgrade policy, and the field names that CachePolicy.parse and toString use.
 */
package com.evmeto.sdk.net.cache;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class CacheConst {
    public static PatchRedirect patchRedirect;
    /**
     * 标记是否是debug状态
     */
    public static boolean debugCache;

    public static final String CACHE_POLICY_KEY = "_cache_policy";
    /**
     * 缓存排除key
     */
    public static final String EXCLUDE_KEYS = "excludeKeys";
    /**
     * 缓存过期时间
     */
    public static final String EXPIRE_TIME = "expireTime";
    /**
     * 缓存的类型
     */
    public static final String CACHE_TYPE = "cacheType";

    public static final String SERVICE_DOWNGRADE_POLICY_KEY = "_service_downgrade_policy";


    public static final String SERVICE_DOWNGRADE_EXCLUDE_KEYS = "serviceDowngradeExcludeKeys";
}
