/*
 * Tracks whether an activity is in the foreground and passes each change on to registered
 * listeners. The owner calls onForeground and onBackground, which set the flag that isActive reads
 * and then notify every listener in registration order. Listeners live in a list that is created
 * on first use and holds no duplicates.
 */
package com.evmeto.module.base.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.interfaces.IActivityState;
import com.evmeto.module.base.interfaces.IActivityStateListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityStateHelper implements IActivityState {

    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;

    public boolean foreground = false;
    /**
     * Stays null until the first non-null listener is added, so every reader checks for null
     * first.
     */
    public List<IActivityStateListener> listeners;

    @Override
    public boolean isActive() {
        return foreground;
    }

    @Override
    public void addStateListener(IActivityStateListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "13673fd4",
                new Class[]{IActivityStateListener.class}, void.class).isSupport) {
            return;
        }
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // contains compares with equals, so adding the same listener twice leaves one entry and
        // one callback per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeStateListener(IActivityStateListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "15163608",
                new Class[]{IActivityStateListener.class}, void.class).isSupport) {
            return;
        }
        List<IActivityStateListener> tempListeners = listeners;
        if (tempListeners == null) {
            return;
        }

        tempListeners.remove(listener);
    }

    public void onForeground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b8240bdb",
                new Class[0], void.class).isSupport) {
            return;
        }
        // The flag is set before notifying, so a listener that calls isActive from onActivityShown
        // already sees true.
        foreground = true;
        if (listeners != null) {
            // Listeners must not add or remove themselves inside the callback, because the
            // for-each iterator over the ArrayList would then throw
            // ConcurrentModificationException.
            for (IActivityStateListener listener : listeners) {
                listener.onActivityShown();
            }
        }
    }

    public void onBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dfee2a4b",
                new Class[0], void.class).isSupport) {
            return;
        }
        foreground = false;
        if (listeners != null) {
            for (IActivityStateListener listener : listeners) {
                listener.onActivityHidden();
            }
        }
    }
}
