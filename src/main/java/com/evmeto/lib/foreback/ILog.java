/*
 * Log sink; Watcher falls back to MasterLog.debug when none is configured.
 */
package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ILog {
    PatchRedirect patchRedirect = null;

    void log(String tag, String content);
}
