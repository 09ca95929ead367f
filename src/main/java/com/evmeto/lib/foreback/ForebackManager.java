/*
 * Process-wide entry point. init creates the single instance once; that instance builds a
 * DispatchForeback, attaches it to the process lifecycle and registers every listener that
 * ASMCache has collected. After that, getInstance hands out the instance, and addForeback and
 * removeForeback forward to the dispatcher. init must run before getInstance, or getInstance
 * throws.
 */
package com.evmeto.lib.foreback;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.List;

public class ForebackManager {
    public static PatchRedirect patchRedirect;
    public static volatile boolean initialized = false;
    public static volatile ForebackManager instance;
    public DispatchForeback dispatcher;

    public static void init(ForebackConfig config) {
        // Calls after a successful init are ignored, including calls with a different config.
        if (!PatchProxy.proxy(new Object[]{config}, null, patchRedirect, true, "e08ac897", new Class[]{ForebackConfig.class}, Void.TYPE).isSupport && !initialized) {
            // Null is rejected here because DispatchForeback and Watcher both read from the config
            // during construction.
            if (config == null) {
                throw new RuntimeException("ForebackConfig can not be null !");
            }
            instance = new ForebackManager(config);
            initialized = true;
        }
    }

    public ForebackManager(ForebackConfig config) {
        // The dispatcher must exist before cached listeners are registered, because addForeback
        // forwards to it.
        initDispatcher(config);
        registerCachedForebacks();
    }

    private void initDispatcher(ForebackConfig config) {
        if (!PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, "a7642a75", new Class[]{ForebackConfig.class}, Void.TYPE).isSupport) {
            this.dispatcher = new DispatchForeback(config);
            // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP,
            // with a delay, after the last one stops. addObserver may replay ON_START at once if
            // the process is already started.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this.dispatcher);
        }
    }

    private void registerCachedForebacks() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1149e34b", new Class[0], Void.TYPE).isSupport) {
            ASMCache.init();
            List<BaseForeback> cachedForebacks = ASMCache.forebacks;
            if (cachedForebacks != null && cachedForebacks.size() != 0) {
                for (BaseForeback foreback : cachedForebacks) {
                    addForeback(foreback);
                }
            }
        }
    }

    public static ForebackManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "098b8beb", new Class[0], ForebackManager.class);
        if (proxy.isSupport) {
            return (ForebackManager) proxy.result;
        }
        // This checks instance rather than initialized, so it throws only while no init has
        // completed.
        if (instance == null) {
            throw new RuntimeException("ForebackManager has not been initialized !");
        }
        return instance;
    }

    public void addForeback(BaseForeback foreback) {
        if (!PatchProxy.proxy(new Object[]{foreback}, this, patchRedirect, false, "14b56de3", new Class[]{BaseForeback.class}, Void.TYPE).isSupport) {
            this.dispatcher.addForeback(foreback);
        }
    }

    public void removeForeback(BaseForeback foreback) {
        if (!PatchProxy.proxy(new Object[]{foreback}, this, patchRedirect, false, "c9757c99", new Class[]{BaseForeback.class}, Void.TYPE).isSupport) {
            this.dispatcher.removeForeback(foreback);
        }
    }
}
