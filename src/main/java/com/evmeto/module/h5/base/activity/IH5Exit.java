/*
 * Declares one no-argument exit action, and its patchRedirect field is a constant null.
 */
package com.evmeto.module.h5.base.activity;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IH5Exit {
    PatchRedirect patchRedirect = null;

    void exit();
}
