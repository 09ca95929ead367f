/*
 * Receives onTimeout from a Watchdog it is registered with; DYWebSocketTimerWatch implements it.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface TimeoutObserver {
    PatchRedirect patch$Redirect = null;

    void onTimeout(Watchdog watchdog);
}
