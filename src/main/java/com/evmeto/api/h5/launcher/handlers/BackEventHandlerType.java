package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Types of handler for the web view back event.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BackEventHandlerType {
    /**
     * Zero is the default type. Each type must keep a distinct value.
     */
    int TYPE_DEFAULT=0;
    int TYPE_SUBSCRIBE_ACTIVITY=1;
    int TYPE_ENERGYSETTING_ACTIVITY=2;

}
