/*
 * Value object describing how a request may use the cache: one of four type codes, how long a
 * stored entry stays fresh in milliseconds, and the keys passed to CacheUtil.getCacheKey when
 * building the key. parse builds a policy from a semicolon-separated string in the form toString
 * writes. The with methods change the object in place and return it for chaining. asCacheOnly and
 * asNetworkFirst instead return changed copies, so the original policy is left as it was.
 */
package com.evmeto.sdk.net.cache;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

/**
 * 缓存策略定义
 */
public class CachePolicy {

    public static PatchRedirect patchRedirect;

    public static final String TAG = CachePolicy.class.getSimpleName();
    /**
     * Holds one of the TYPE_ constants. A default-constructed policy, or a parsed one with no
     * cacheType entry, keeps 0, and none of the is methods returns true for 0.
     */
    public int cacheType;
    public static final int TYPE_NETWORK_ONLY = 1;
    public static final int TYPE_CACHE_FIRST = 2;
    public static final int TYPE_NETWORK_FIRST = 3;
    public static final int TYPE_CACHE_ONLY = 4;
    public String[] excludeKeys;
    /**
     * Milliseconds; with the default 0, an entry counts as fresh only if it is read in the same
     * millisecond it was received.
     */
    public long expireTime;

    /**
     * Shallow copy: the excludeKeys array is shared, so changing its elements affects both
     * policies.
     */
    private CachePolicy copy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "74320a1f", new Class[0], CachePolicy.class);
        if (proxy.isSupport) {
            return (CachePolicy) proxy.result;
        }
        CachePolicy cachePolicy = new CachePolicy();
        cachePolicy.cacheType = this.cacheType;
        cachePolicy.excludeKeys = this.excludeKeys;
        cachePolicy.expireTime = this.expireTime;
        return cachePolicy;
    }

    public CachePolicy asCacheOnly() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4eec3714", new Class[0], CachePolicy.class);
        return proxy.isSupport ? (CachePolicy) proxy.result : copy().withCacheType(TYPE_CACHE_ONLY);
    }

    public CachePolicy asNetworkFirst() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "63bcc97a", new Class[0], CachePolicy.class);
        return proxy.isSupport ? (CachePolicy) proxy.result : copy().withCacheType(TYPE_NETWORK_FIRST);
    }

    public String[] getExcludeKeys() {
        return this.excludeKeys;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getCacheType() {
        return this.cacheType;
    }

    public boolean isCacheFirst() {
        return this.cacheType == TYPE_CACHE_FIRST;
    }

    public boolean isNetworkOnly() {
        return this.cacheType == TYPE_NETWORK_ONLY;
    }

    public boolean isCacheOnly() {
        return this.cacheType == TYPE_CACHE_ONLY;
    }

    public boolean isNetworkFirst() {
        return this.cacheType == TYPE_NETWORK_FIRST;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c08aac01", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Writes the policy key name, then excludeKeys only if set, then expireTime and cacheType,
        // each followed by a semicolon. Example: keys a,b, expireTime 60000 and type 2 give
        // _cache_policy;excludeKeys=a,b;expireTime=60000;cacheType=2;
        StringBuilder sb = new StringBuilder();
        sb.append(CacheConst.CACHE_POLICY_KEY).append(";");
        if (this.excludeKeys != null) {
            sb.append(CacheConst.EXCLUDE_KEYS + "=" + TextUtils.join(",", this.excludeKeys));
            sb.append(";");
        }
        sb.append(CacheConst.EXPIRE_TIME + "=" + this.expireTime).append(";");
        sb.append(CacheConst.CACHE_TYPE + "=" + this.cacheType).append(";");
        return sb.toString();
    }

    public CachePolicy(int cacheType, String[] excludeKeys, long expireTime) {
        this.cacheType = cacheType;
        this.excludeKeys = excludeKeys;
        this.expireTime = expireTime;
    }

    public CachePolicy withExcludeKeys(String[] keys) {
        this.excludeKeys = keys;
        return this;
    }

    public CachePolicy withExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public CachePolicy withCacheType(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    public CachePolicy() {
    }

    /**
     * Returns null for null input. The string is split on semicolons; entries without the
     * separator found by indexOf are skipped, as are unknown keys, and a later entry for the same
     * key overwrites an earlier one. A number that fails to parse makes the whole result null.
     * Fields with no entry keep their defaults.
     */
    public static CachePolicy parse(String header) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{header}, null, patchRedirect, true, "fc32eaf5", new Class[]{String.class}, CachePolicy.class);
        if (proxy.isSupport) {
            return (CachePolicy) proxy.result;
        }
        if (header == null) {
            return null;
        }
        try {
            CachePolicy cachePolicy = new CachePolicy();
            String[] entries = header.split(";");
            for (int i = 0; i < entries.length; i++) {
                int indexOf = entries[i].indexOf(61);
                if (indexOf >= 0) {
                    String key = entries[i].substring(0, indexOf);
                    String value = entries[i].substring(indexOf + 1);
                    if (key.equals(CacheConst.EXCLUDE_KEYS)) {
                        // Interior empty pieces are kept, so "a,,b" gives three keys, one of them
                        // empty.
                        cachePolicy.withExcludeKeys(value.split(","));
                    } else if (key.equals(CacheConst.EXPIRE_TIME)) {
                        cachePolicy.withExpireTime(Long.parseLong(value));
                    } else if (key.equals(CacheConst.CACHE_TYPE)) {
                        cachePolicy.withCacheType(Integer.parseInt(value));
                    }
                }
            }
            return cachePolicy;
        } catch (Exception e) {
            MasterLog.verbose(TAG, e.getMessage(), e);
            return null;
        }
    }
}
