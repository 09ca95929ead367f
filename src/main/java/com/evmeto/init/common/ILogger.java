/*
 * Sink with a debug channel and an error channel; InitLogger asks isEnabled before every call.
 */
package com.evmeto.init.common;

/**
 * Where the init framework logs.
 */
public interface ILogger {
    void d(String message);

    void e(String message);

    /**
     * Whether logging is on.
     */
    boolean isEnabled();
}
