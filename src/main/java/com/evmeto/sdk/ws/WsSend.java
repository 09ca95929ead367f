/*
 * Describes one outgoing message. Method, path, tag, headers and data are final and fixed when it
 * is built, while messageId stays assignable. Buidler collects values through fluent setters and
 * defaults the method to POST; build() passes the builder to the constructor, which copies method,
 * path, headers, messageId, tag and data. Buidler offers no setter for messageId, so setMessageId
 * can assign it after build.
 */
package com.evmeto.sdk.ws;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

public final class WsSend {
    public static PatchRedirect patch$Redirect;
    public final String method;
    public String messageId;
    public final String path;
    public final String tag;
    /**
     * Shares the caller's map, so later changes to that map show up here.
     */
    public final Map<String,String> headers;
    public final DYWebSocketData data;
    public boolean sent;

    public WsSend(Buidler buidler) {
        this.method = buidler.method;
        this.path = buidler.path;
        this.headers = buidler.headers;
        this.messageId = buidler.messageId;
        this.tag = buidler.tag;
        this.data = buidler.data;
    }

    public String getMethod() {
        return method;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPath() {
        return path;
    }

    public String getTag() {
        return tag;
    }

    public DYWebSocketData getData() {
        return data;
    }

    public boolean isSent() {
        return sent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public static class Buidler{
        public static PatchRedirect patch$Redirect;
        /**
         * POST unless setMethod is called; any string is accepted, not only the SendMethod values.
         */
        public String method = SendMethod.POST;
        public String path;
        public Map<String,String> headers;
        public String messageId;
        public String tag;
        public boolean sent;
        public DYWebSocketData data;

        public Buidler setMethod(String method) {
            this.method = method;

            return this;
        }

        public Buidler setPath(@NonNull String path) {
            this.path = path;

            return this;
        }

        public Buidler setTag(String tag){
            this.tag = tag;

            return this;
        }

        public Buidler setSent(boolean sent) {
            this.sent = sent;

            return this;
        }

        public Buidler setHeaders(Map<String,String> headers){
            this.headers = headers;

            return this;
        }

        /**
         * As with setPath, a null value is not rejected here.
         */
        public Buidler setData(@NonNull DYWebSocketData data) {
            this.data = data;

            return this;
        }

        /**
         * A supported PatchProxy result replaces the newly built WsSend.
         */
        public WsSend build(){
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "9a98c962",
                    new Class[0], WsSend.class);
            if (result.isSupport) {
                return (WsSend) result.result;
            }
            return new WsSend(this);
        }
    }
}
