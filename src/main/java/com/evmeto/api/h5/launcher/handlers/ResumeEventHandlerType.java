package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Types of handler for the web view resume event.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ResumeEventHandlerType {
    /**
     * Zero is the default type. New types need a value not yet used.
     */
    int TYPE_DEFAULT = 0;
    int TYPE_SPORT_ACTIVITY = 1;
    int TYPE_APPLY_ANCHOR_ACTIVITY = 2;
}
