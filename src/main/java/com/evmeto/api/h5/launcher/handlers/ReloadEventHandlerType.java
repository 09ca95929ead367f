/*
 * Int constants naming reload event handler kinds; SOURCE retention drops the annotation after
 * compiling.
 */
package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReloadEventHandlerType {
    int TYPE_DEFAULT = 0;
    int TYPE_AUTHOR_ACTIVITY = 1;

}
