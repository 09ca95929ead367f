/*
 * Process-wide string map shared by all callers through static methods, with no eviction. Values
 * stay until they are overwritten.
 */
package com.evmeto.lib.utils.secure;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class SecureInfoMemoryCache {
    public static PatchRedirect patchRedirect;
    public static final Map<String, String> cache = new HashMap();

    /**
     * A missing key and a key stored with null both return defaultValue, so getCachedValue("k",
     * "d") after putCachedValue("k", null) gives "d".
     */
    public static String getCachedValue(String key, String defaultValue) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, null, redirect, true, "249ea592", new Class[]{String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String value = cache.get(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Overwrites any earlier value for the key. HashMap accepts null keys and null values.
     */
    public static void putCachedValue(String key, String value) {
        PatchRedirect redirect = patchRedirect;
        if (!PatchProxy.proxy(new Object[]{key, value}, null, redirect, true, "3c5a4285", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            cache.put(key, value);
        }
    }
}
