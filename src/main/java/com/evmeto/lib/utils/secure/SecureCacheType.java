/*
 * Int constants for the cacheType of DYSecureApi. Source retention means this annotation itself is
 * gone after compilation.
 */
package com.evmeto.lib.utils.secure;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SecureCacheType {
    PatchRedirect patch$Redirect = null;

    int CACHE_TYPE_NONE = 1;

    int CACHE_TYPE_MEMORY = 2;

    int CACHE_TYPE_MMKV = 3;
}
