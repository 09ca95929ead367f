/*
 * A registry of DYReactApplication instances keyed by integer app id, reached through a lazily
 * created shared instance. getOrCreateApp creates and stores an app on first request. getApp only
 * looks one up and returns null when it is absent. removeApp and clearAll clear each app's host
 * before dropping it from the map.
 */
package com.evmeto.sdk.rn.unique;

import androidx.annotation.UiThread;

import com.evmeto.sdk.rn.DYReactApplication;

import java.util.HashMap;
import java.util.Map;

public class UniqueReactAppManager {
    private static final String PREFIX = "uniqueapp:";
    private static UniqueReactAppManager instance;

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    public static UniqueReactAppManager getInstance() {
        if (instance == null) {
            synchronized (UniqueReactAppManager.class) {
                if (instance == null) {
                    instance = new UniqueReactAppManager();
                }
            }
        }
        return instance;
    }

    private final Map<Integer, DYReactApplication> apps;

    public UniqueReactAppManager() {
        apps = new HashMap<>();
    }

    /**
     * For an unknown id nothing is cleared, and the remove does nothing.
     */
    public void removeApp(int appId) {
        DYReactApplication app = apps.get(appId);
        if (app != null) {
            app.getReactNativeHost().clear();
        }
        apps.remove(appId);
    }

    /**
     * Marked for the UI thread. The map has no locking of its own.
     */
    @UiThread
    public DYReactApplication getOrCreateApp(int appId) {
        DYReactApplication app = apps.get(appId);
        if (app != null) {
            return app;
        }
        app = new DYReactApplication(appId);
        apps.put(appId, app);
        return app;
    }

    /**
     * Returns a new array of the current ids in HashMap iteration order, which is unspecified.
     */
    public Integer[] getAppIds() {
        return apps.keySet().toArray(new Integer[0]);
    }

    public void clearAll() {
        for (DYReactApplication app : apps.values()) {
            app.getReactNativeHost().clear();
        }
        apps.clear();
    }

    public DYReactApplication getApp(int appId) {
        return apps.get(appId);
    }
}
