/*
 * Default IWatcher that measures each listener callback in wall-clock milliseconds and writes one
 * log line per callback. Output goes to the configured ILog, or to MasterLog.debug when none was
 * set, and only while DYEnvConfig.debug is true.
 */
package com.evmeto.lib.foreback;

import com.orhanobut.logger.MasterLog;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class Watcher implements IWatcher {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "Foreback-Watcher";
    public ILog log;

    public Watcher(ForebackConfig config) {
        this.log = config.getLog();
        // The anonymous fallback makes log non-null after construction.
        if (this.log == null) {
            this.log = new ILog() {
                public static PatchRedirect patchRedirect;

                @Override
                public void log(String tag, String content) {
                    if (PatchProxy.proxy(new Object[]{tag, content}, this, patchRedirect, false, "27bab4a5", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    MasterLog.debug(tag, content);
                }
            };
        }
    }

    public void log(String tag, String content) {
        // The flag is read at call time, so changing DYEnvConfig.debug takes effect without
        // recreating the watcher.
        if (!PatchProxy.proxy(new Object[]{tag, content}, this, patchRedirect, false, "879c1e8d", new Class[]{String.class, String.class}, Void.TYPE).isSupport && DYEnvConfig.debug) {
            this.log.log(tag, content);
        }
    }

    @Override
    public long currentTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0e317146", new Class[0], Long.TYPE);
        // Wall-clock time, so a clock change during a callback shifts the logged duration.
        return proxy.isSupport ? ((Long) proxy.result).longValue() : System.currentTimeMillis();
    }

    @Override
    public void logTransition(boolean didForeground, IForeback foreback, long startTime) {
        if (!PatchProxy.proxy(new Object[]{new Byte(didForeground ? (byte) 1 : 0), foreback, new Long(startTime)}, this, patchRedirect, false, "d7d0e9ff", new Class[]{Boolean.TYPE, IForeback.class, Long.TYPE}, Void.TYPE).isSupport && DYEnvConfig.debug) {
            // The first label marks foreground and the second background. For example, with a
            // start of 1000 and an end of 1012 the line shows the label, the elapsed-time text,
            // 12, two spaces and the listener's name.
            log(TAG, (didForeground ? "前台" : "后台") + "耗时:" + (System.currentTimeMillis() - startTime) + "  " + foreback.getName());
        }
    }
}
