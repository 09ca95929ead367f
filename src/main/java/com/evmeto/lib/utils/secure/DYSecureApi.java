/*
 * Runtime-retained annotation for types that carries a cache mode drawn from SecureCacheType, none
 * by default, and a default string value, which is empty unless set.
 */
package com.evmeto.lib.utils.secure;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DYSecureApi {
    PatchRedirect patch$Redirect = null;

    @SecureCacheType
    int cacheType() default SecureCacheType.CACHE_TYPE_NONE;

    String defaultValue() default "";
}
