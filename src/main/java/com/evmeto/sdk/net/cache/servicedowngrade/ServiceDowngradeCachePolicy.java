/*
 * Parses the downgrade parameter text into the query keys to leave out of the cache key.
 */
package com.evmeto.sdk.net.cache.servicedowngrade;

import com.evmeto.sdk.net.cache.CacheConst;

/**
 * A request's "_service_downgrade_policy" parameter: keep its last good response (less the
 * excluded query keys) to answer with when the service fails.
 */
public class ServiceDowngradeCachePolicy {
    public String[] excludeKeys;

    /**
     * Entries are split on ';' and values on ','. Example: "K=a,b;x=1", where K is
     * SERVICE_DOWNGRADE_EXCLUDE_KEYS, gives {"a","b"}. Entries without '=' are skipped, a later
     * matching entry replaces an earlier one, and null text yields null excludeKeys, so nothing is
     * excluded.
     */
    public static ServiceDowngradeCachePolicy parse(String text) {
        ServiceDowngradeCachePolicy policy = new ServiceDowngradeCachePolicy();
        if (text == null) {
            return policy;
        }
        for (String entry : text.split(";")) {
            int eq = entry.indexOf('=');
            if (eq >= 0 && entry.substring(0, eq).equals(CacheConst.SERVICE_DOWNGRADE_EXCLUDE_KEYS)) {
                policy.excludeKeys = entry.substring(eq + 1).split(",");
            }
        }
        return policy;
    }
}
