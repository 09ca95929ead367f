/*
 * Callback pair through which the host reports app background and foreground switches.
 */
package com.evmeto.lib.huskar.core.background;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract interface IForebackCallback {
    public PatchRedirect patch$Redirect = null;
    void onBackground();

    void onForeground();
}
