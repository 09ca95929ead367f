/*
 * Optional hooks the executor calls before a dex loads, when a load run ends, and after
 * withdrawal.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface PatchServiceCallBack {

    PatchRedirect patch$Redirect = null;

    /**
     * Receives the class.dex path before the class loader is created.
     */
    void onLoadPatch(Patch patch, String dexFile);

    void onLoadEnd();
    /**
     * Called after applied patches have been withdrawn.
     */
    void onRetrieve();
}
