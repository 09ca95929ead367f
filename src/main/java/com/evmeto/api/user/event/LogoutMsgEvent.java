package com.evmeto.api.user.event;

/**
 * Posted on the EventBus by the login screens and the user provider.
 */
public class LogoutMsgEvent {
}
