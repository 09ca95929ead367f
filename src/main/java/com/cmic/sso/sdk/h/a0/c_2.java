package com.cmic.sso.sdk.h.a0;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.IOException;

/**
 * Thrown to signal that the input stream is exhausted.
 */
public class c_2 extends IOException {
    /**
     * A class field, so this stays null until something assigns it.
     */
    public static PatchRedirect patch$Redirect;

    /**
     * Carries no message; the exception type alone marks the end of input.
     */
    public c_2() {
    }
}
