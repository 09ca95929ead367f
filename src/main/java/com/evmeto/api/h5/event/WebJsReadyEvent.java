/*
 * Immutable record naming the ready web view by hash and tag, plus one parameter string, all fixed
 * at construction.
 */
package com.evmeto.api.h5.event;

/**
 * Posted when the page's scripts report that they are ready.
 */
public class WebJsReadyEvent {
    public final int webHash;
    public final String webTag;
    public final String param;

    public WebJsReadyEvent(int webHash, String webTag, String param) {
        this.webHash = webHash;
        this.webTag = webTag;
        this.param = param;
    }
}
