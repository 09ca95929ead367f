/*
 * Rewrites every outgoing request before it goes on, in a fixed order: routing by the host
 * parameter, then parameter cleanup, then the header. Routing applies only to URLs that begin with
 * the placeholder.
 */
package com.evmeto.sdk.net.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each service call to its real host: the services are built on the placeholder base
 * "https://tmd" and name their host in the "host" query parameter, which replaces the
 * placeholder here. The routing parameters are dropped, client_sys is added and the user agent
 * set.
 */
public class RequestInterceptor implements Interceptor {
    public static final String PLACEHOLDER = "https://tmd";

    public final String userAgent;
    public final Context context;

    public RequestInterceptor(String userAgent, Context context) {
        this.userAgent = userAgent;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = url.queryParameter("host");
        if (host != null && url.toString().startsWith(PLACEHOLDER)) {
            // One trailing slash is cut because the rest of the placeholder URL already starts
            // with '/'; e.g. placeholder + /v1/list?id=3&host=H/ joins to H/v1/list?id=3&host=H/.
            String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
            HttpUrl routed = HttpUrl.parse(base + url.toString().substring(PLACEHOLDER.length()));
            // When the joined text doesn't parse as a URL, the request keeps its original URL.
            if (routed != null) {
                url = routed;
            }
        }
        // Both routing parameters are dropped from every request, and any existing client_sys is
        // replaced, so the example ends as H/v1/list?id=3&client_sys=android.
        url = url.newBuilder()
                .removeAllQueryParameters("host")
                .removeAllQueryParameters("retryTimes")
                .setQueryParameter("client_sys", "android")
                .build();
        Request.Builder builder = request.newBuilder().url(url);
        // The header replaces any User-Agent the request had; with a null agent the request's own
        // header stays.
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        return chain.proceed(builder.build());
    }
}
