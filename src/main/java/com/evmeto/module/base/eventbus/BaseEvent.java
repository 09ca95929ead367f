/*
 * Mutable event value with an integer code and an optional message, which stays null when the
 * one-argument constructor is used.
 */
package com.evmeto.module.base.eventbus;

import com.evmeto.lib.huskar.base.PatchRedirect;

@Deprecated
public class BaseEvent {
    public static PatchRedirect patchRedirect;

    /**
     * Both fields are public, so they can be changed directly as well as through the setters.
     */
    public int code;
    public String message;

    public BaseEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
