/*
 * Creates DYMagicHandlers and files each one under a key in one shared weak map. The key is the
 * activity passed in, or the owner itself for the scope overloads. release(key) takes that key's
 * list out and releases every handler in it. A key that is garbage collected drops out of the map
 * without its handlers being released. The createHandler overloads only forward to create.
 */
package com.evmeto.lib.utils.handler;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Makes DYMagicHandlers and keeps them by what they belong to: an activity (released when the
 * activity is destroyed) or, for Scope.USE_APPLICATION_HANDLER, the owner itself (released when
 * the owner calls release(this)).
 */
public class DYMagicHandlerFactory {

    public enum Scope {
        USE_APPLICATION_HANDLER
    }

    /**
     * Weak keys, so an activity or owner nobody else holds does not stay reachable through the
     * map. Access is guarded by synchronizing on the map itself.
     */
    private static final WeakHashMap<Object, List<DYMagicHandler<?>>> HANDLERS = new WeakHashMap<>();

    /**
     * Null when there is no activity.
     */
    public static <T extends DYIMagicHandler> DYMagicHandler<T> create(Activity activity, T owner) {
        return activity == null ? null : keep(activity, new DYMagicHandler<>(owner));
    }

    /**
     * The scope argument is not read. The owner becomes the key, so the same owner must later be
     * passed to release.
     */
    public static <T extends DYIMagicHandler> DYMagicHandler<T> create(Scope scope, T owner) {
        return keep(owner, new DYMagicHandler<>(owner));
    }

    public static <T extends DYIMagicHandler> DYMagicHandler<T> createHandler(Activity activity, T owner) {
        return create(activity, owner);
    }

    public static <T extends DYIMagicHandler> DYMagicHandler<T> createHandler(Scope scope, T owner) {
        return create(scope, owner);
    }

    /**
     * Each call appends to the key's list. Two create calls for one activity give a list of two
     * handlers, both released together.
     */
    private static <T extends DYIMagicHandler> DYMagicHandler<T> keep(Object key, DYMagicHandler<T> handler) {
        synchronized (HANDLERS) {
            List<DYMagicHandler<?>> list = HANDLERS.get(key);
            if (list == null) {
                list = new ArrayList<>();
                HANDLERS.put(key, list);
            }
            list.add(handler);
        }
        return handler;
    }

    /**
     * Releases every handler kept for this activity or owner.
     */
    public static void release(Object key) {
        List<DYMagicHandler<?>> list;
        // The list is taken out under the lock and released outside it, so handler.release never
        // runs while the lock is held.
        synchronized (HANDLERS) {
            list = HANDLERS.remove(key);
        }
        if (list != null) {
            for (DYMagicHandler<?> handler : list) {
                handler.release();
            }
        }
    }
}
