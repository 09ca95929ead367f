/*
 * An unchecked error that carries the server's answer; its fields are public and mutable, and msg
 * also becomes the exception's own message.
 */
package com.evmeto.sdk.net.exceptions;

/**
 * The server answered with a non-zero code: the code, its message and the data sent with it.
 */
public class ServerException extends RuntimeException {
    public int code;
    public String msg;
    public String data;

    public ServerException(int code, String msg, String data) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Here data is the empty string.
     */
    public ServerException(int code, String msg) {
        this(code, msg, "");
    }
}
