/*
 * An IOException, so it takes the same failure path as network errors in OkHttp calls.
 */
package com.evmeto.sdk.net.cache;

import java.io.IOException;

/**
 * A cache-only request found nothing cached.
 */
public class NoCacheException extends IOException {
    public NoCacheException() {
        super("no cache");
    }
}
