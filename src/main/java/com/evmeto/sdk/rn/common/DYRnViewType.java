/*
 * Kinds of view that host content, each with a fixed integer code from 0 to 4 kept in value and
 * returned by getType.
 */
package com.evmeto.sdk.rn.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public enum DYRnViewType {
    NATIVE(0),
    HYBRID_REACT(1),
    REACT_ROOT(2),
    REACT(3),
    H5(4);

    public static PatchRedirect patchRedirect;

    public final int value;

    private DYRnViewType(int i) {
        this.value = i;
    }

    public int getType() {
        return this.value;
    }
}
