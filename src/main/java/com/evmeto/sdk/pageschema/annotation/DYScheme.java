/*
 * Marks a type with a required host, an optional path and a deprecated page. The marks are kept in
 * class files but cannot be read through runtime reflection.
 */
package com.evmeto.sdk.pageschema.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DYScheme {

    String host();
    String path() default "";
    @Deprecated
    String page() default "";
}
