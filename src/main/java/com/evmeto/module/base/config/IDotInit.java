/*
 * Callback handed to initDotInterface: it receives event keys with extra text and says whether it
 * is enabled.
 */
package com.evmeto.module.base.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDotInit {
    PatchRedirect patchRedirect = null;
    public void onDotEvent(String key, String ext);

    public boolean isEnabled();
}
