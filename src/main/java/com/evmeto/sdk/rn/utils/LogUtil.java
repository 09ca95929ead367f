/*
 * Writes log lines to DYLog or MasterLog and mirrors them to the debug manager. The useDyLog flag
 * picks the sink on each call; after writing, each method checks RnDebugManagerImpl.debugManager
 * and, when it is set and enabled, passes it a level, the tag and the message text through
 * onRequestError. Each method first returns early when PatchProxy.proxy reports isSupport.
 */
package com.evmeto.sdk.rn.utils;

import android.util.Log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.debug.IRnDebugManager;
import com.evmeto.sdk.rn.debug.RnDebugManagerImpl;
import com.orhanobut.logger.MasterLog;

public class LogUtil {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "ReactNativeJS";

    /**
     * With useDyLog set, logInfo, logError and logDebug all write through DYLog.debug. On that path
     * they differ only in the level sent to the debug manager: 4 for logInfo and logDebug, 6 for
     * logError and logThrowable.
     */
    public static void logInfo(boolean useDyLog, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg}, null, patchRedirect, true, "248275a1", new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (useDyLog) {
            DYLog.debug(tag, msg);
        } else {
            MasterLog.debug(tag, msg);
        }
        // The static field is read once into a local, so the null check and the calls below use
        // the same object even if the field is reassigned meanwhile.
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if (debugManager != null && debugManager.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            // A null message reaches the debug manager as an empty string rather than the text
            // "null".
            if (msg != null) {
                sb.append(msg);
            }
            debugManager.onRequestError(4, tag, sb.toString());
        }
    }

    public static void logError(boolean useDyLog, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg}, null, patchRedirect, true, "0df056d6", new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (useDyLog) {
            DYLog.debug(tag, msg);
        } else {
            MasterLog.info(tag, msg);
        }
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if (debugManager != null && debugManager.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            if (msg != null) {
                sb.append(msg);
            }
            debugManager.onRequestError(6, tag, sb.toString());
        }
    }

    /**
     * Writes through the same sinks and with the same debug-manager level as logInfo; the two
     * differ only in the key string handed to PatchProxy.proxy.
     */
    public static void logDebug(boolean useDyLog, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg}, null, patchRedirect, true, "7a757d66", new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (useDyLog) {
            DYLog.debug(tag, msg);
        } else {
            MasterLog.debug(tag, msg);
        }
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if (debugManager != null && debugManager.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            if (msg != null) {
                sb.append(msg);
            }
            debugManager.onRequestError(4, tag, sb.toString());
        }
    }

    /**
     * On the DYLog path the stack trace is appended right after msg with no separator, and a null
     * msg becomes the text "null" through string concatenation; MasterLog gets msg and throwable
     * separately. In the text for the debug manager, a null msg or throwable is left out instead.
     */
    public static void logThrowable(boolean useDyLog, String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg, throwable}, null, patchRedirect, true, "dbb57015", new Class[]{Boolean.TYPE, String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        if (useDyLog) {
            DYLog.error(tag, msg + Log.getStackTraceString(throwable));
        } else {
            MasterLog.verbose(tag, msg, throwable);
        }
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if (debugManager != null && debugManager.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            if (msg != null) {
                sb.append(msg);
            }
            if (throwable != null) {
                sb.append(Log.getStackTraceString(throwable));
            }
            debugManager.onRequestError(6, tag, sb.toString());
        }
    }
}
