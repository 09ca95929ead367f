/*
 * Lets callers ask whether an activity is active, and add or remove listeners told when it is
 * shown or hidden.
 */
package com.evmeto.module.base.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IActivityState {
    PatchRedirect patchRedirect170 = null;
    boolean isActive();

    void addStateListener(IActivityStateListener onStateListener);

    void removeStateListener(IActivityStateListener onStateListener);
}
