/*
 * Source-only annotation grouping the socket state values; the two failure states are negative and
 * the others positive.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DYWebSocketStatus {
          int DISCONNECTED = -1;
          int CONNECT_FAILURE = -2;
          int CONNECTED = 1;
          int CONNECTING = 2;
          int RECONNECT = 3;
          PatchRedirect patch$Redirect = null;
}
