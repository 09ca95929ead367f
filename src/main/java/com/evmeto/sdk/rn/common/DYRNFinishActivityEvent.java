/*
 * An immutable message object that carries only the target screen name.
 */
package com.evmeto.sdk.rn.common;

/**
 * Asks the RN screen showing screenName to close (DYReactActivity receives it on the EventBus).
 */
public class DYRNFinishActivityEvent {
    public final String screenName;

    public DYRNFinishActivityEvent(String screenName) {
        this.screenName = screenName;
    }
}
