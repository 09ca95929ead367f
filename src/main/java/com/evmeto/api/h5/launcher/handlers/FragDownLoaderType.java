/*
 * Int constants naming fragment downloader kinds, kept only in source by SOURCE retention.
 */
package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FragDownLoaderType {
    int TYPE_DEFAULT = 0;
    int TYPE_SERVICEDOWNLODER = 1;

}
