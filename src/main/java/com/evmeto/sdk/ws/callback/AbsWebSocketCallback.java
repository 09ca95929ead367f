/*
 * Contract for a WebSocket reply handler: parseReceiver turns raw reply text into a typed
 * receiver, onMessage takes a typed payload and onError takes a failure, each along with its call.
 */
package com.evmeto.sdk.ws.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.ws.DYWebSocketReceiver;
import com.evmeto.sdk.ws.call.DYWebSocketCall;

public abstract class AbsWebSocketCallback<T> {
    public static PatchRedirect patchRedirect;

    public abstract void onError(DYWebSocketCall call, Exception exception);

    public abstract void onMessage(DYWebSocketCall call, T t);

    public abstract DYWebSocketReceiver<T> parseReceiver(String str) throws Exception;
}
