/*
 * Builds on BaseForeback to keep a list of AppStatusObserver instances and pass launch, foreground
 * and background events to them. Observers are called in the order added, and an observer added
 * twice receives each event twice.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.foreback.BaseForeback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsLifecycle extends BaseForeback {
    public static PatchRedirect patchRedirect;

    /**
     * Not synchronized. Register observers before events flow, because adding one from inside a
     * notify loop makes the ArrayList iterator throw ConcurrentModificationException.
     */
    public List<com.evmeto.sdk.dot2.AppStatusObserver> observers = new ArrayList<>();

    public AbsLifecycle(String key) {
        super(key);
    }

    public void addObserver(com.evmeto.sdk.dot2.AppStatusObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, patchRedirect, false, "641df620", new Class[]{com.evmeto.sdk.dot2.AppStatusObserver.class}, Void.TYPE).isSupport) {
            return;
        }
        observers.add(observer);
    }

    public void notifyForeground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2fd53a85", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // An exception from one observer ends the loop, so the observers after it miss that event.
        for (com.evmeto.sdk.dot2.AppStatusObserver observer : observers) {
            observer.onForeground();
        }
    }

    public void notifyLaunch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e4bf595f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        for (com.evmeto.sdk.dot2.AppStatusObserver observer : observers) {
            observer.onLaunch();
        }
    }

    public void notifyBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "54bc2a69", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        for (com.evmeto.sdk.dot2.AppStatusObserver observer : observers) {
            observer.onBackground();
        }
    }
}
