/*
 * Source-only annotation grouping the two task state strings, PAUSE and STARTED, each equal to its
 * own name.
 */
package com.evmeto.lib.utils.countuptask.annotations;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaskState {
    public static PatchRedirect patch$Redirect = null;
    public static final String PAUSE = "PAUSE";
    public static final String STARTED = "STARTED";
}
