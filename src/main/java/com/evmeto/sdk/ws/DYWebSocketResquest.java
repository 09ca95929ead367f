/*
 * Assembles an OkHttp Request for opening the WebSocket. Builder.url sets the target, addHeader
 * collects headers in a LinkedHashMap, and build() copies them in insertion order into a
 * Headers.Builder before building the Request. DYWebSocketResquest itself only keeps references to
 * the three builders that a Builder owns.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public final class DYWebSocketResquest {
    public static PatchRedirect patch$Redirect;
    public final Request.Builder requestBuilder;
    public final Headers.Builder headersBuilder;
    public final Map<String,String> headers;

    public DYWebSocketResquest(Builder builder){
        this.requestBuilder = builder.requestBuilder;
        this.headers = builder.headers;
        this.headersBuilder = builder.headersBuilder;
    }

    public static class Builder {
        public static PatchRedirect patch$Redirect;
        public final Request.Builder requestBuilder = new Request.Builder();
        public final Headers.Builder headersBuilder = new Headers.Builder();
        /**
         * LinkedHashMap keeps insertion order; a repeated key keeps its first position but takes
         * the last value.
         */
        public final Map<String,String> headers = new LinkedHashMap<>();

        public Builder addHeader(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, patch$Redirect, false, "d5c9c169",
                    new Class[]{String.class, String.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            if(headers != null) {
                headers.put(key,value);
            }
            return this;
        }

        public Builder url(String url){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, patch$Redirect, false, "70202e8d",
                    new Class[]{String.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            requestBuilder.url(url);
            return this;
        }

        public Request build(){
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ddcac460",
                    new Class[0], Request.class);
            if (result.isSupport) {
                return (Request) result.result;
            }
            // With an empty map, requestBuilder.headers is not called; build still fails with
            // IllegalStateException when url() was never set.
            if(headers != null && !headers.isEmpty()) {
                for (String key : this.headers.keySet()) {
                    headersBuilder.add(key, this.headers.get(key));
                }

                // headers() replaces any headers already on requestBuilder with the full set just
                // built.
                requestBuilder.headers(headersBuilder.build());
            }

            return requestBuilder.build();
        }
    }
}
