/*
 * Wraps an OkHttp handshake Response and routes it to one of three listener callbacks by HTTP
 * status. A Builder collects the Response and build() creates the wrapper; dispatch() then reads
 * response.code() and calls onSwitchingProtocols for 101, onUnauthorized for 401 and onError for
 * every other status.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import okhttp3.Response;

public final class DYWebSocketResponse {
    public static PatchRedirect patch$Redirect;
    public final Response response;
    /**
     * Not filled from the wrapped Response; it holds 0 until setCode is called.
     */
    public int code;

    public DYWebSocketResponse(Builder builder){
        this.response = builder.response;
    }

    public int getCode() {
        return code;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void dispatch(ResponseListener responseListener){
        // When PatchProxy reports isSupport, the body is skipped and no callback runs.
        if (PatchProxy.proxy(new Object[]{responseListener}, this, patch$Redirect, false, "5828d4dd",
                new Class[]{ResponseListener.class}, void.class).isSupport) {
            return;
        }
        // With a null Response nothing is dispatched and the listener hears nothing; a non-null
        // response with a null listener throws NullPointerException.
        if(this.response != null){
            int code = response.code();
            switch (code){
                case DYWebSocketConfig.ResponseCode.SWITCHING_PROTOCOLS:
                    responseListener.onSwitchingProtocols();
                    break;
                case DYWebSocketConfig.ResponseCode.UNAUTHORIZED:
                    responseListener.onUnauthorized();
                    break;
                default:
                    responseListener.onError();
                    break;
            }
        }
    }

    public interface ResponseListener{
        PatchRedirect patch$Redirect = null;

        void onError();
        void onSwitchingProtocols();
        void onUnauthorized();
    }

    public static class Builder{
        public static PatchRedirect patch$Redirect;
        public Response response;

        public Builder setResponse(Response response) {
            this.response = response;
            return this;
        }

        public DYWebSocketResponse build(){
            // A supported PatchProxy result replaces the freshly built wrapper.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "5e0c445c",
                    new Class[0], DYWebSocketResponse.class);
            if (result.isSupport) {
                return (DYWebSocketResponse) result.result;
            }
            return new DYWebSocketResponse(this);
        }
    }
}
