/*
 * Marker kept at runtime and read off a service method's annotations when its response converter
 * is chosen, so it is looked up through reflection once per method.
 */
package com.evmeto.sdk.net.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the field of a response's envelope that holds the result code ("error" when absent);
 * "no_code" means the body is the payload itself.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Code {
    String value();
}
