/*
 * Process-wide key-value store for configuration objects, reached through static put and get that
 * both delegate to a single instance created on first use. put ignores null values and empty keys;
 * get returns whatever is stored under the key, cast to the caller's type, or null when absent.
 */
package com.evmeto.init.api.configp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;

public class ConfigPCacheManager {

    public static PatchRedirect patchRedirect;

    /**
     * Values are stored as Object; their type is only recovered by the unchecked cast in
     * getInternal.
     */
    public final HashMap<String, Object> cache = new HashMap<>();

    public static ConfigPCacheManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "494c4cd1", new Class[0], ConfigPCacheManager.class);
        if (result.isSupport) {
            return (ConfigPCacheManager) result.result;
        }
        return LazyHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built when LazyHolder is first initialized, which the JVM does
     * once, on first use of the holder.
     */
    public static class LazyHolder {
        public static PatchRedirect patchRedirect;

        public static final ConfigPCacheManager INSTANCE = new ConfigPCacheManager();

        public static ConfigPCacheManager getInstance() {
            return INSTANCE;
        }
    }

    private ConfigPCacheManager() {
    }

    private void putInternal(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "a50af0c3", new Class[]{String.class, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        cache.put(key, value);
    }

    public static void put(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, "76b8d8bb", new Class[]{String.class, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // Rejecting null values means a null from get indicates no entry was stored through put
        // for that key.
        if (value == null || TextUtils.isEmpty(key)) {
            return;
        }
        getInstance().putInternal(key, value);
    }

    @SuppressWarnings("unchecked")
    private <T> T getInternal(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "c7134f74", new Class[]{String.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        return (T) cache.get(key);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        // The cast is unchecked: a stored value of a type other than T fails with
        // ClassCastException at the caller's assignment, not inside this method.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, "fb2d9730", new Class[]{String.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        return getInstance().getInternal(key);
    }

}
