/*
 * An unchecked exception that holds only a message, so callers need not declare it.
 */
package com.evmeto.sdk.net.exceptions;

/**
 * A request that failed on the device's side, before any server answer.
 */
public class LocalDataException extends RuntimeException {
    public LocalDataException(String message) {
        super(message);
    }
}
