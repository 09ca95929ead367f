/*
 * Implements IReactLog by passing each call, with its arguments unchanged, to LogUtil: d goes to
 * logInfo, e to logError, i to logDebug, and the four-argument e to logThrowable. Because logInfo
 * and logDebug behave the same, d and i produce the same output, while both forms of e report
 * level 6 to the debug manager. Each method first returns early when PatchProxy.proxy reports
 * isSupport.
 */
package com.evmeto.sdk.rn.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.facebook.react.util.IReactLog;

public class ReactLogCallback implements IReactLog {

    public static PatchRedirect patchRedirect;

    @Override // com.facebook.react.util.IReactLog
    public void d(boolean useDyLog, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg}, this, patchRedirect, false, "d90cefad", new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        LogUtil.logInfo(useDyLog, tag, msg);
    }

    @Override // com.facebook.react.util.IReactLog
    public void e(boolean useDyLog, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg}, this, patchRedirect, false, "325c095f", new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        LogUtil.logError(useDyLog, tag, msg);
    }

    @Override // com.facebook.react.util.IReactLog
    public void i(boolean useDyLog, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg}, this, patchRedirect, false, "6d1083b8", new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        LogUtil.logDebug(useDyLog, tag, msg);
    }

    /**
     * The throwable may be null; logThrowable then sends only the message text to the debug
     * manager.
     */
    @Override // com.facebook.react.util.IReactLog
    public void e(boolean useDyLog, String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{new Byte(useDyLog ? (byte) 1 : 0), tag, msg, throwable}, this, patchRedirect, false, "e1df36dd", new Class[]{Boolean.TYPE, String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        LogUtil.logThrowable(useDyLog, tag, msg, throwable);
    }
}
