/*
 * Turns app lifecycle callbacks into upload requests on DYPointManager. Launch schedules a
 * repeating job that calls uploadPeriodic, foreground calls uploadCached and background calls
 * uploadOnExit. Each callback goes through getInstance, so while tracking is disabled the request
 * goes to a NullPointManager instead.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;

public class DotCacheObserver implements AppStatusObserver {
    public static PatchRedirect patchRedirect;

    /**
     * Set from InitConfig.cacheTimeout by DYPointManager.initWithConfig.
     */
    public long delaySeconds;

    public DotCacheObserver(long delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void onForeground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "856ff47b", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        DYPointManager.getInstance().uploadCached();
    }

    @Override
    public void onLaunch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "91b09ae3", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // Both times are passed in milliseconds: 15 * 1000 = 15000, and a delaySeconds of 60, for
        // example, gives 60000. The job only queues a request, so the upload work itself runs on
        // the dispatch thread.
        DYWorkManager.getInstance(DYEnvConfig.application).schedulePeriodic(new NamedRunnable("DotCacheObserver") {
            public PatchRedirect patchRedirect;

            @Override
            public void execute() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4b7d296e", new Class[0], Void.TYPE);
                if (proxy.isSupport) {
                    return;
                }

                DYPointManager.getInstance().uploadPeriodic();
            }
        }, 15L * 1000, delaySeconds * 1000);
    }

    @Override
    public void onBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b86aad23", new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        DYPointManager.getInstance().uploadOnExit();
    }
}
