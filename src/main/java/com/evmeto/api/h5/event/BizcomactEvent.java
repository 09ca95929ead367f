/*
 * Carries one string payload, fixed at construction, for subscribers to pass on.
 */
package com.evmeto.api.h5.event;

/**
 * A business message for the open pages; data is handed to the page's "Sttcoder.send".
 */
public class BizcomactEvent {
    public final String data;

    public BizcomactEvent(String data) {
        this.data = data;
    }
}
