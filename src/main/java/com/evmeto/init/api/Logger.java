/*
 * Implements ILogger on top of MasterLog under the fixed tag AppInit. d goes through the private
 * log helper at debug level, e writes at info level, and isEnabled reports true. Each method first
 * calls PatchProxy.proxy and returns without logging when the result's isSupport is set.
 */
package com.evmeto.init.api;

import com.evmeto.init.common.ILogger;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;

public class Logger implements ILogger {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "AppInit";

    private void log(final String tag, final String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, patchRedirect, false, "860d6115", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.debug(tag, message);
    }

    @Override
    public void d(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "4bd91173", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        log(TAG, message);
    }

    @Override
    public void e(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "dcbb7850", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unlike d, this skips log and calls MasterLog.info directly with TAG.
        MasterLog.info(TAG, message);
    }

    @Override
    public boolean isEnabled() {
        // Returns a constant, so logging cannot be switched off through this check.
        return true;
    }
}
