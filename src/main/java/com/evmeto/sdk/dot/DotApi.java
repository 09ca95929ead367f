/*
 * Declares a single lifecycle hook, prepare, plus a null patchRedirect constant.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DotApi {
    PatchRedirect patchRedirect = null;

    void prepare();
}
