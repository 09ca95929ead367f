/*
 * Receives notice each time an activity is shown or hidden.
 */
package com.evmeto.module.base.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IActivityStateListener {
    PatchRedirect patchRedirect = null;
    void onActivityShown();

    void onActivityHidden();
}
