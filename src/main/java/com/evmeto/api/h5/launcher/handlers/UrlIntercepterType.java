package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Types of interceptor for urls opened from the web page.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UrlIntercepterType {
    /**
     * Zero is the default. Each interceptor type must keep a unique int value.
     */
    int TYPE_DEFAULT = 0;
    int TYPE_NETEASE_ACTIVITY = 1;
    int TYPE_BINDQQ_ACTIVITY = 2;
}
