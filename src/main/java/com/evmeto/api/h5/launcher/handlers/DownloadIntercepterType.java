/*
 * Int constants naming download interceptor kinds; SOURCE retention drops the annotation at
 * compile time.
 */
package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadIntercepterType {
    int TYPE_DEFAULT = 0;
    int TYPE_AD_APP_DOWNLOAD = 1;
}
