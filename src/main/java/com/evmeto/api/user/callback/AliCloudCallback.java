/*
 * Declares a callback that hands back four strings at once through onResult.
 */
package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface AliCloudCallback {
    public static PatchRedirect patchRedirect = null;

    public abstract void onResult(String first, String second, String third, String fourth);
}
