/*
 * IOException subclass that carries only a message, passed straight to IOException.
 */
package com.cmic.sso.sdk.h.a0;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.IOException;

public class b extends IOException {
    public static PatchRedirect patch$Redirect;

    public b(String str) {
        super(str);
    }
}
