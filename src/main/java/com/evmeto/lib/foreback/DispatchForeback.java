/*
 * Observes the process lifecycle and fans each start and stop event out to the registered
 * listeners: onForeground on start and onBackground on stop, each only when the config allows it.
 * The watcher times every callback, taking a start mark just before the call and logging
 * afterwards. Every method here is synchronized on the instance, so adding or removing a listener
 * cannot interleave with a dispatch loop.
 */
package com.evmeto.lib.foreback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DispatchForeback implements LifecycleObserver {
    public static PatchRedirect patchRedirect;
    public final ForebackConfig config;
    /**
     * Iterating a synchronized list needs an outer lock; the synchronized methods of this instance
     * hold that lock for all access made in this class.
     */
    public final List<IForeback> forebacks = Collections.synchronizedList(new ArrayList());
    public final IWatcher watcher;

    public DispatchForeback(ForebackConfig config) {
        this.config = config;
        this.watcher = new Watcher(config);
    }

    public synchronized void addForeback(IForeback foreback) {
        if (!PatchProxy.proxy(new Object[]{foreback}, this, patchRedirect, false, "06d90285", new Class[]{IForeback.class}, Void.TYPE).isSupport) {
            this.forebacks.add(foreback);
        }
    }

    public synchronized void removeForeback(IForeback foreback) {
        if (!PatchProxy.proxy(new Object[]{foreback}, this, patchRedirect, false, "d5f44c9c", new Class[]{IForeback.class}, Void.TYPE).isSupport) {
            this.forebacks.remove(foreback);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public synchronized void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "545dd709", new Class[0], Void.TYPE).isSupport) {
            if (this.config.allowsForeground()) {
                for (IForeback foreback : this.forebacks) {
                    // The start mark is taken per listener, so each logged duration covers only
                    // that listener's callback.
                    long currentTime = this.watcher.currentTime();
                    foreback.onForeground();
                    this.watcher.logTransition(true, foreback, currentTime);
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public synchronized void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fd952cac", new Class[0], Void.TYPE).isSupport) {
            // The condition is checked once per event; a false result skips every listener for
            // that stop.
            if (this.config.allowsBackground()) {
                for (IForeback foreback : this.forebacks) {
                    long currentTime = this.watcher.currentTime();
                    foreback.onBackground();
                    this.watcher.logTransition(false, foreback, currentTime);
                }
            }
        }
    }
}
