/*
 * OkHttp interceptor that logs the method and URL before the request. After the response returns,
 * it logs the status, the URL and the elapsed milliseconds.
 */
package com.evmeto.lib.webaccelerator.loader.base;

import com.evmeto.lib.dylog.DYLogSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each page request of the accelerator and its answer's status and time.
 */
public class DyLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        DYLogSdk.debug(DyHtmlLoader.TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // nanoTime is monotonic, so wall-clock changes do not skew this; for example, 250,000,000
        // ns gives 250 ms. If proceed throws, no answer line is logged.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        DYLogSdk.debug(DyHtmlLoader.TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
