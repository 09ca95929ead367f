/*
 * Single no-argument callback for reacting to a WebSocket reconnect.
 */
package com.evmeto.sdk.ws.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IReconnectListener {
    public static PatchRedirect patchRedirect = null;

    void onReconnect();
}
