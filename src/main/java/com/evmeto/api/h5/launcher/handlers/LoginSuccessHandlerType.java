package com.evmeto.api.h5.launcher.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Types of handler for a successful login inside the web page.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginSuccessHandlerType {
    /**
     * Zero is the default. The values must stay distinct so each handler type can be told apart.
     */
    int TYPE_DEFAULT = 0;
    int TYPE_APPLAY_ANCHOR_ACTIVITY = 1;
    int TYPE_SUBSCRIBE_ACTIVITY = 2;
    int TYPE_QUIZYUWANMALL_ACTIVITY = 3;
}
