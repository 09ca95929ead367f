/*
 * Static access point for the one embedded app, which uses the fixed APP_ID.
 * getOrCreateApplication creates the app through UniqueReactAppManager together with a message
 * dispatcher, sendEvent forwards to that dispatcher, and release tears both down. The dispatcher
 * is shared static state, so events sent before it exists or after release are silently dropped.
 */
package com.evmeto.sdk.rn.webm;

import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.unique.UniqueReactAppManager;

public class WebmHelper {

    public static final String TAG = "";

    public static final int APP_ID = 100;

    public static WebmMsgDispatcher dispatcher;

    public static void sendEvent(String eventName, String eventData) {
        if (dispatcher != null) {
            dispatcher.postEvent(eventName, eventData);
        }
    }

    public static DYReactApplication getOrCreateApplication() {
        DYReactApplication application = getApplication();
        if (application != null) {
            return application;
        }
        // A dispatcher is created only here, when the app did not exist yet.
        application = UniqueReactAppManager.getInstance().getOrCreateApp(APP_ID);
        dispatcher = new WebmMsgDispatcher(APP_ID);
        return application;
    }

    public static DYReactApplication getApplication() {
        return UniqueReactAppManager.getInstance().getApp(APP_ID);
    }

    public static void cancelPending(int appId) {
        if (dispatcher != null) {
            dispatcher.cancelPending();
        }
    }

    public static void release() {
        if (dispatcher != null) {
            dispatcher.release();
            dispatcher = null;
        }
        // The app is removed even when no dispatcher was ever created.
        UniqueReactAppManager.getInstance().removeApp(APP_ID);
    }
}
