/*
 * A mutable pair that defaults to false and null, so a fresh instance means the call was not taken
 * over.
 */
package com.evmeto.lib.huskar.core;

/**
 * What PatchProxy.proxy answers: isSupport is true only when a patch took over the call, and then
 * result holds what the patched method returned.
 */
public class PatchProxyResult {
    public boolean isSupport;
    public Object result;
}
