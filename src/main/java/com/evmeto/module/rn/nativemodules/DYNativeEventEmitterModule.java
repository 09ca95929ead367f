/*
 * A React Native bridge module that forwards events from JavaScript to native listeners through
 * the DYRnEventManager singleton.
 */
package com.evmeto.module.rn.nativemodules;

import androidx.annotation.NonNull;

import com.evmeto.sdk.rn.event.DYRnEventManager;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * "DYRNEventEmitterManager": JS emits an event to the native side (nativeEmit), where the
 * listeners registered with DYRnEventManager under that name get it.
 */
public class DYNativeEventEmitterModule extends DYBaseJavaModule {
    /**
     * JavaScript finds this module by this name, and getName returns it.
     */
    public static final String MODULE_NAME = "DYRNEventEmitterManager";

    public DYNativeEventEmitterModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void nativeEmit(String eventName, ReadableMap data) {
        // The ReadableMap is converted into an Android Bundle; a null map is passed on as a null
        // payload, not as an empty bundle.
        DYRnEventManager.INSTANCE.dispatchEvent(eventName, data == null ? null : Arguments.toBundle(data));
    }
}
