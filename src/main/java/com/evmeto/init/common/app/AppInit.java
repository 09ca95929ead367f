/*
 * Recorded in class files but not kept by the runtime, so only tools that read class files can see
 * it.
 */
package com.evmeto.init.common.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an IAppInit item with its key; a single-instance item is registered by its instance.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AppInit {
    String initKey();

    boolean isSingleInstance() default false;
}
