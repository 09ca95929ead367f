/*
 * Every public method first checks for a running React context, then builds a WritableMap and
 * hands it with an event name to DYRnEventManager.INSTANCE. The navigation events share the type
 * and name keys that pageMap builds.
 */
package com.evmeto.sdk.rn.helper;

import android.os.Bundle;

import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.common.DYReactConstants;
import com.evmeto.sdk.rn.common.DYRnViewType;
import com.evmeto.sdk.rn.event.DYRnEventManager;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * The events native pages send to JS through the device event emitter: pages opened and closed,
 * and data JS pages show that changed natively. Dropped while no RN context runs.
 */
public class JsEventHelper {
    public static final String PHONE_CHANGED_EVENT = "phoneChanged";

    /**
     * Push and pop send the same payload shape, {type: viewType, name: name}, under different
     * event names.
     */
    public static void sendOpenEvent(int viewType, String name) {
        if (!hasContext()) {
            return;
        }
        DYRnEventManager.INSTANCE.emitEvent(DYReactConstants.EVENT_NAVIGATOR_PUSH, pageMap(viewType, name));
    }

    public static void sendCloseEvent(int viewType, String name) {
        if (!hasContext()) {
            return;
        }
        DYRnEventManager.INSTANCE.emitEvent(DYReactConstants.EVENT_NAVIGATOR_POP, pageMap(viewType, name));
    }

    /** An RN screen closed: bundle is its REACT_BUNDLE (screen, uniqueAppId, ...). */
    public static void sendPageCloseEvent(Bundle bundle) {
        if (!hasContext()) {
            return;
        }
        // The page is always typed REACT_ROOT; bundle must be non-null, and a missing unique id
        // reads as 0 from Bundle.getInt.
        WritableMap map = pageMap(DYRnViewType.REACT_ROOT.getType(), bundle.getString(DYReactConstants.SCREEN_KEY));
        map.putInt(DYReactConstants.UNIQUE_APP_ID_KEY, bundle.getInt(DYReactConstants.UNIQUE_APP_ID_KEY));
        DYRnEventManager.INSTANCE.emitEvent(DYReactConstants.EVENT_NAVIGATOR_POP, map);
    }

    /** An RN screen asked for again while open: JS navigates to it with the new params. */
    public static void sendNavigateEvent(String screen, Bundle bundle) {
        if (!hasContext()) {
            return;
        }
        // Every bundle entry is copied into the map, and SCREEN_KEY is written last, so it
        // overrides any screen value the bundle held.
        WritableMap map = Arguments.fromBundle(bundle);
        map.putString(DYReactConstants.SCREEN_KEY, screen);
        DYRnEventManager.INSTANCE.emitEvent(DYReactConstants.EVENT_NAVIGATOR, map);
    }

    public static void sendPhoneChangedEvent() {
        if (!hasContext()) {
            return;
        }
        // The payload is an empty map, so the event carries nothing beyond its name.
        DYRnEventManager.INSTANCE.emitEvent(PHONE_CHANGED_EVENT, Arguments.createMap());
    }

    public static void sendUserInfoUpdateEvent() {
        if (!hasContext()) {
            return;
        }
        DYRnEventManager.INSTANCE.emitEvent(DYReactConstants.PERSONAL_INFO_UPDATE_EVENT, Arguments.createMap());
    }

    /** Whether an RN context runs to take events; without one no event is built or sent. */
    private static boolean hasContext() {
        // This runs on every send, so events raised before the React context exists are dropped,
        // not queued.
        DYReactHost host = DYReactApplication.getInstance().getReactNativeHost();
        return host != null && host.getReactContext() != null;
    }

    /**
     * A new map is made on each call, because some callers add keys to it before emitting.
     */
    private static WritableMap pageMap(int viewType, String name) {
        WritableMap map = Arguments.createMap();
        map.putInt(DYReactConstants.TYPE_KEY, viewType);
        map.putString("name", name);
        return map;
    }
}
