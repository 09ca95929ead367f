/*
 * Only passes the given OkHttpClient to Fresco's OkHttp fetcher, so image downloads use that
 * client and its settings.
 */
package com.evmeto.lib.image.loader.config;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco's network fetches, made by the app's own OkHttp client.
 */
public class DYOkHttpNetworkFetcher extends OkHttpNetworkFetcher {

    public DYOkHttpNetworkFetcher(OkHttpClient client) {
        super(client);
    }
}
