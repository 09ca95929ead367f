/*
 * Single-method, no-argument callback signalling that a check has completed.
 */
package com.evmeto.api.launch.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnDidCheckCompleteListener {

    public static PatchRedirect patchRedirect = null;

    void onCheckComplete();
}
