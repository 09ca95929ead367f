/*
 * Carries a single public, mutable string set at construction; it may be null.
 */
package com.evmeto.api.user.event;

/**
 * Posted on the EventBus when a login has finished; from names the screen that asked for it.
 */
public class LoginSuccesMsgEvent {
    public String from;

    public LoginSuccesMsgEvent(String from) {
        this.from = from;
    }
}
