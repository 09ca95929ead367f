/*
 * Forwards a named event and its payload from native code to React Native JavaScript listeners,
 * using the device event emitter of a statically held React context.
 */
package com.evmeto.sdk.pag;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNPagEventEmitter {
    public static PatchRedirect patchRedirect;
    /**
     * Must be assigned before sendEvent does anything; while it is null, sendEvent silently drops
     * events.
     */
    public static ReactContext reactContext;

    public static void sendEvent(String eventName, WritableMap data) {
        if (PatchProxy.proxy(new Object[]{eventName, data}, null, patchRedirect, true, "cfe2721a", new Class[]{String.class, WritableMap.class}, Void.TYPE).isSupport || reactContext == null) {
            return;
        }
        DYLogSdk.error("RNPagEventEmitter", "sendEvent");
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }
}
