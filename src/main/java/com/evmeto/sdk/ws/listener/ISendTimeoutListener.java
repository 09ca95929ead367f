/*
 * Single no-argument callback for reacting to a send that timed out.
 */
package com.evmeto.sdk.ws.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ISendTimeoutListener {
    public static PatchRedirect patchRedirect = null;

    void onSendTimeout();
}
