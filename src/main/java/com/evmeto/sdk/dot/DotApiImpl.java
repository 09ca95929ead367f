/*
 * Implements DotApi with a prepare whose body is empty, so calling it has no effect.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * dot 功能
 */
public class DotApiImpl implements DotApi {
    public static PatchRedirect patchRedirect;

    @Override
    public void prepare() {
    }
}
