/*
 * Int constants naming fragment web view kinds; SOURCE retention keeps the annotation out of
 * compiled classes.
 */
package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FragmentWebType {
    int TYPE_DEFAULT = 0;
    int TYPE_NESTEDSCROLLWEBVIEW = 1;
    int TYPE_NESTEDSCROLLWEBVIEW2 = 2;
}
