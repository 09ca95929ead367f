/*
 * Immutable event naming the closed page by its web view's hash and its url, both set once in the
 * constructor.
 */
package com.evmeto.module.h5.base.misc;

/**
 * Posted when a web view container closes its page.
 */
public class WebClosedEvent {
    public final int webHash;
    public final String url;

    public WebClosedEvent(int webHash, String url) {
        this.webHash = webHash;
        this.url = url;
    }
}
