/*
 * Recorded in class files only; keys is an array, so one handler can cover several keys inside the
 * same interfaceKey config.
 */
package com.evmeto.init.common.configp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a NewStartConfig handler with the config it reads (interfaceKey) and the keys inside it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ConfigInitP {
    String interfaceKey();

    String[] keys();
}
