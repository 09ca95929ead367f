/*
 * Receives a notification when a count-up task reaches one of its callback times.
 */
package com.evmeto.lib.utils.countuptask.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface CountUpTaskCallback {
    PatchRedirect patchRedirect = null;
    void onCountUpReached();
}
