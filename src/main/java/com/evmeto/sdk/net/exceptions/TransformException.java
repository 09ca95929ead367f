/*
 * An unchecked wrapper that keeps the parse failure as its cause, so the stack trace shows both.
 */
package com.evmeto.sdk.net.exceptions;

/**
 * A response that could not be read into the expected type.
 */
public class TransformException extends RuntimeException {
    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
