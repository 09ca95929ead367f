/*
 * Single-method callback whose only hook is a no-argument onResume.
 */
package com.evmeto.api.h5.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface AbsDYWebActivityLifecycleCallback {
    public static PatchRedirect patch$Redirect = null;

    public void onResume();

}
