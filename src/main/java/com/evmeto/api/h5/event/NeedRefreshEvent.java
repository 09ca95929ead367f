/*
 * Immutable holder: the status string is set once in the constructor and never changes afterwards.
 */
package com.evmeto.api.h5.event;

/**
 * Posted when the page asks the app to refresh; status is the page's open status.
 */
public class NeedRefreshEvent {
    public final String status;

    public NeedRefreshEvent(String status) {
        this.status = status;
    }
}
