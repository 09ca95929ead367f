/*
 * Retries failed calls in a loop whose count comes from the request this interceptor receives, so
 * it must see that request before RequestInterceptor removes the parameter.
 */
package com.evmeto.sdk.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a call that failed on the way (a timeout or a lost connection) as often as its
 * "retryTimes" query parameter asks.
 */
public class TimeoutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retries = 0;
        String retryTimes = request.url().queryParameter("retryTimes");
        if (retryTimes != null) {
            try {
                retries = Integer.parseInt(retryTimes);
            } catch (NumberFormatException e) {
                retries = 0;
            }
        }
        IOException last = null;
        // It tries retries + 1 times: retryTimes=2 allows three tries, and a missing or unparsable
        // value allows one; an HTTP error status is a response, not an IOException, so it returns
        // at once.
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
