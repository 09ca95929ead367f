/*
 * Recorded in class files but not kept by the runtime; cacheData is true unless the annotation
 * sets it.
 */
package com.evmeto.init.common.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a config item with its key on the config server and whether its data is cached.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ConfigInit {
    String initConfigKey();

    boolean cacheData() default true;
}
