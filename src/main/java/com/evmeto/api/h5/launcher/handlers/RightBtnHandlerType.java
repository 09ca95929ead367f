package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Types of handler for the button on the right of the title bar.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RightBtnHandlerType {
    /**
     * Zero is the default type, and any added type needs its own value.
     */
    int TYPE_DEFAULT = 0;
    int TYPE_MYNEIGHBOR = 1;
}
