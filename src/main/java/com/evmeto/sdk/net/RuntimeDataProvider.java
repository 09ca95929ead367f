/*
 * Supplies the uid, device id and did values at runtime.
 */
package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface RuntimeDataProvider {
    PatchRedirect patchRedirect = null;

    String getUid();

    String getDeviceId();

    String getDid();
}
