/*
 * Clears config data held by a new ConfigCache instance, unless the PatchProxy call reports
 * isSupport; ConfigDataUtil's in-memory cacheMap is left untouched.
 */
package com.evmeto.init.api.utils;

import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class ConfigCacheClearUtil {
    public static PatchRedirect patchRedirect;

    public static void clearCache() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b833bd96", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        new ConfigCache().clear();
    }
}
