/*
 * Source-only annotation grouping duration constants in seconds, 60 per minute. For example,
 * MINUTE_15 is 15 × 60 = 900. They stay usable as compile-time constants.
 */
package com.evmeto.lib.utils.countuptask.annotations;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaskDuration {
    public static PatchRedirect patch$Redirect = null;
    public static final long MINUTE_1 = 60;
    public static final long MINUTE_15 = 900;
    public static final long MINUTE_30 = 1800;
    public static final long MINUTE_5 = 300;
}
