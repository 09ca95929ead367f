/*
 * Immutable record of which web view finished, identified by hash and tag, and whether script
 * reported the finish.
 */
package com.evmeto.api.h5.event;

/**
 * Posted when a web view has finished loading its page.
 */
public class WebLoadFinishedEvent {
    public final int webHash;
    public final String webTag;
    public final boolean fromJs;

    /**
     * Shorthand that delegates to the full constructor with fromJs set to false.
     */
    public WebLoadFinishedEvent(int webHash, String webTag) {
        this(webHash, webTag, false);
    }

    public WebLoadFinishedEvent(int webHash, String webTag, boolean fromJs) {
        this.webHash = webHash;
        this.webTag = webTag;
        this.fromJs = fromJs;
    }
}
