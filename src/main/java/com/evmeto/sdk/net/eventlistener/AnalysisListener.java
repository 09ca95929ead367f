/*
 * Receiver for DYNetworkEventListener: onNetworkInfo fires once per ended call, and onConnect
 * fires after each connection is set up.
 */
package com.evmeto.sdk.net.eventlistener;

/**
 * Told of each finished request's measures and of each connection made.
 */
public interface AnalysisListener {
    void onNetworkInfo(NetworkInfo networkInfo);

    void onConnect(String url, String connectIp);
}
