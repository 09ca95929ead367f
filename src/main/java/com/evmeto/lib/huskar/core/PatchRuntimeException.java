/*
 * Runtime exception whose message always starts with the prefix, e.g. new
 * PatchRuntimeException("x") has message "Huskar Patch Exception:x".
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PatchRuntimeException extends RuntimeException {

    public static final String HUSKAR_RUNTIME_EXCEPTION_PREFIX = "Huskar Patch Exception:";
    public static PatchRedirect patch$Redirect;

    public PatchRuntimeException(String message) {
        super(HUSKAR_RUNTIME_EXCEPTION_PREFIX + message);
    }

    public PatchRuntimeException(String message, Throwable cause) {
        super(HUSKAR_RUNTIME_EXCEPTION_PREFIX + message, cause);
    }

}
