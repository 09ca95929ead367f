/*
 * Contract kept in ShareBridge's static field, set through setCallback and read through
 * getCallback.
 */
package com.evmeto.sdk.sharebridge;

import com.evmeto.sdk.share.model.DYShareType;

public interface ShareBridgeCallback {
    public void onShare(DYShareType dyShareType);


    public void shareYuba(String dataContent, ShareBridgeYubaCallback bridgeYubaCallback);

}
