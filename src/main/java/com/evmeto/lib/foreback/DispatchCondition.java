/*
 * Gate that ForebackConfig consults before background or foreground callbacks are dispatched.
 */
package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DispatchCondition {
    PatchRedirect patchRedirect = null;

    boolean allowsBackground();

    boolean allowsForeground();
}
