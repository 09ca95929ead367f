/*
 * Times callbacks: logTransition measures elapsed time from the start value that currentTime gave.
 */
package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IWatcher {
    PatchRedirect patchRedirect = null;

    long currentTime();

    void logTransition(boolean didForeground, IForeback foreback, long startTime);
}
