/*
 * Receives a result code, with or without a message, from ShareBridgeCallback.shareYuba.
 */
package com.evmeto.sdk.sharebridge;

public interface ShareBridgeYubaCallback {

    public void onResult(int code);

    public void onResultMessage(int code, String msg);
}
