/*
 * Annotation for types, retained at run time so reflection can read it, carrying a business key
 * string and a long callback time.
 */
package com.evmeto.lib.utils.countuptask.annotations;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CountUpTask {
    public static PatchRedirect patch$Redirect = null;

    String bizKey();

    long cbTime();
}
