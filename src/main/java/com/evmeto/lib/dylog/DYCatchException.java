/*
 * Unchecked wrapper, so it can be thrown without a throws clause; the caught error is kept as its
 * cause.
 */
package com.evmeto.lib.dylog;

/**
 * Thrown again by CatchLog in builds that log at debug level, so a caught error is not missed.
 */
public class DYCatchException extends RuntimeException {
    public DYCatchException(Throwable cause) {
        super(cause);
    }
}
