/*
 * Converts a NetworkInfo into whatever object a logging sink accepts.
 */
package com.evmeto.sdk.net.eventlistener;

/**
 * Turns a request's measures into what a log takes.
 */
public interface DYNetworkInfoAdapter {
    Object adapt(NetworkInfo networkInfo);
}
