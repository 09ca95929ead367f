/*
 * Receiver for canvas event maps that a root view relays from JavaScript.
 */
package com.evmeto.sdk.rn.webm;

import com.facebook.react.bridge.ReadableMap;

public interface WebmCallback {

    void onCanvasEvent(ReadableMap event);
}
